package host;

// The start: runs the app under Robolectric from its launcher activity with the backend stand-in
// on this machine, waits while the splash hands over to the main screen, then writes the screen
// to target/screen.png and prints the texts on it. Run: see README ("Start").

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.zallanor.edu.MainActivity1;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        Activity screen = phone.runUntil(MainActivity1.class, 15000);
        phone.run(1500);
        phone.screenshot("target/screen.png");
        System.out.println("Screen: " + screen.getClass().getName() + " (target/screen.png)");
        for (String text : phone.texts()) System.out.println("  " + text);
    }
}
