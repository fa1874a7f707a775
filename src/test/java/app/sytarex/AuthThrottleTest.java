/*
 * Checks that AuthThrottle.checkAuthInterval allows a first authentication and refuses a second
 * one made straight after it on the same application context.
 */
package app.sytarex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthThrottleTest {
    @Test
    public void secondAuthWithinTheIntervalIsRefused() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(AuthThrottle.checkAuthInterval(ctx));
        // No time passes between the two calls, so the second falls inside the interval.
        assertFalse(AuthThrottle.checkAuthInterval(ctx));
    }
}
