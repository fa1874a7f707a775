package host;

// The host's part of the start: runs the app in Robolectric as a phone would. It starts the
// backend stand-in, starts the launcher activity that the manifest names, runs the main looper in
// real time while background requests answer, follows the activities the app starts (handing
// their results back) and the services it starts, gives the MediaPlayer device the lessons'
// audio, keeps a media store (Robolectric's) that pictures can be put in, and draws the top screen
// into a PNG. The start (AppStart) and the tests drive the app through it.

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.alibaba.fastjson.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.LoginEndpoints;
import butterknife.internal.DebouncingOnClickListener;
import org.greenrobot.eventbus.EventBus;
import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.views.LoadingDialog;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
    public final Backend backend;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Started services by class name, created as the system would on their first start. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    public Phone() throws IOException {
        backend = Backend.start(0);
        // A new phone runs a new app process: the support library's in-process broadcast hub and
        // the event bus, JVM statics that Robolectric does not reset, start empty, so the screens
        // of earlier runs hear nothing; ButterKnife's click guard is open, nobody is signed in and
        // no sleep timer is chosen.
        try {
            Field hub = LocalBroadcastManager.class.getDeclaredField("mInstance");
            hub.setAccessible(true);
            hub.set(null, null);
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field clickGuard = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clickGuard.setAccessible(true);
            clickGuard.setBoolean(null, true);
            MyApp.userId = null;
            Constants.sleepTimerMinutes = 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The MediaPlayer device can play each lesson's audio URL, for the lesson's duration (the
        // first lesson's, where lessons share a file).
        for (Object o : backend.seed.getJSONArray("timetables")) {
            JSONObject lesson = (JSONObject) o;
            DataSource audio = DataSource.toDataSource(backend.file(lesson.getString("audio")));
            if (ShadowMediaPlayer.getMediaInfo(audio) == null) {
                ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(lesson.getIntValue("duration") * 1000, 200));
            }
        }
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Puts a picture (a PNG of one colour) into the phone's media store, as one saved on the phone. */
    public void addPicture(String name, int color) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri picture = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (OutputStream out = resolver.openOutputStream(picture)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts the app from its launcher entry. */
    public Activity launch() {
        followServices();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launch);
    }

    /** Starts the app from its launcher and runs it until the main screen has settled. */
    public MainActivity1 startMain() {
        launch();
        Activity main = runUntil(MainActivity1.class, 20000);
        run(1500);
        return (MainActivity1) main;
    }

    /** Starts an activity as the system would for this intent, on top of the current one. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).pause();
            stack.add(controller);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top, after dropping finished ones. */
    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main looper for the given real time, following each activity that the app starts
     * and dropping finished ones.
     */
    public Activity run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return top();
    }

    /** Runs until an activity of the given class is on top, or the time is up. */
    public Activity runUntil(Class<? extends Activity> type, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!type.isInstance(top()) && System.currentTimeMillis() < end) run(50);
        return top();
    }

    /** Runs the phone in steps of 100 ms until the condition holds or the time is up; tells whether it holds. */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) run(100);
        return condition.getAsBoolean();
    }

    /** Adds the user to the backend and signs it in on the phone as a login leaves it (user, uid, token kept). */
    public JSONObject signIn(JSONObject user) {
        String id = user.getString("accUserId");
        backend.users.put(id, user);
        CacheUtils.putString(RuntimeEnvironment.getApplication(), Constants.USERINFO, LoginEndpoints.publicView(user).toJSONString());
        CacheUtils.putString(RuntimeEnvironment.getApplication(), Constants.KEY_UID, id);
        CacheUtils.putString(RuntimeEnvironment.getApplication(), Constants.TOKEN, user.getString("token"));
        MyApp.userId = id;
        return user;
    }

    /** A new user of the backend, signed in on the phone (see signIn(JSONObject)). */
    public JSONObject signIn(String nickName) {
        return signIn(addUser(nickName));
    }

    /** A new user of the backend: its own id, phone number and token, password "secret1". */
    public JSONObject addUser(String nickName) {
        String id = "u" + System.nanoTime();
        JSONObject user = new JSONObject();
        user.put("accUserId", id);
        user.put("nickName", nickName);
        user.put("tel", newPhone());
        user.put("password", "secret1");
        user.put("token", "token-" + id);
        backend.users.put(id, user);
        return user;
    }

    /** A phone number no user has yet. */
    public static String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** The code in the last SMS the backend sent to the number, as a person reads it; waits up to millis for one (null: none came). */
    public String smsCode(String number, long millis) {
        String[] code = new String[1];
        runUntil(() -> {
            synchronized (backend.log) {
                for (String line : backend.log) {
                    if (line.startsWith("[sms " + number + "]")) code[0] = line.replaceAll(".*?\\]\\D*(\\d{6}).*", "$1");
                }
            }
            return code[0] != null;
        }, millis);
        return code[0];
    }

    /** The last shown view with the id on the showing dialog, else on the top screen. */
    public View view(int id) {
        View found = lastShown(root(), id);
        if (found == null) found = lastShown(top().getWindow().getDecorView(), id);
        if (found == null) throw new AssertionError("no view " + id + " in " + texts());
        return found;
    }

    private static View lastShown(View v, int id) {
        if (!v.isShown()) return null;
        View found = v.getId() == id ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = lastShown(((ViewGroup) v).getChildAt(i), id);
                if (child != null) found = child;
            }
        }
        return found;
    }

    /** The text of the view with the id (see view). */
    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Types into the field with the id (see view), replacing what it held. */
    public void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Taps the view with the id (see view). */
    public void tap(int id) {
        tap(view(id));
    }

    /** Taps a view (its nearest clickable ancestor) and lets the app answer for the given time. */
    public void tap(View view, long millis) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        if (!target.isClickable()) throw new AssertionError("nothing to tap at " + view);
        target.performClick();
        run(millis);
    }

    /** Taps a view and waits longer than the app's double-click guard (500 ms). */
    public void tap(View view) {
        tap(view, 700);
    }

    /** Waits for a view showing exactly the text (the showing dialog first), then taps it. */
    public void tap(String text) {
        tap(waitFor(text, 5000));
    }

    /** Waits until a view showing exactly the text is on screen (the showing dialog first). */
    public View waitFor(String text, long millis) {
        View[] found = new View[1];
        if (!runUntil(() -> (found[0] = find(root(), text)) != null, millis)) {
            throw new AssertionError("not on screen: " + text + " in " + texts());
        }
        return found[0];
    }

    /** The showing dialog's window, else the top screen. */
    public View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    /** The page on top: an open dialog (other than the loading box), else the last shown page of the main container. */
    public View page() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && !(dialog instanceof LoadingDialog)) return dialog.getWindow().getDecorView();
        ViewGroup container = top().findViewById(R.id.fl_container);
        for (int i = container == null ? -1 : container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).isShown()) return container.getChildAt(i);
        }
        return top().getWindow().getDecorView();
    }

    /** The shown text view under v that shows exactly the text, or null. */
    public static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view with the id in the list row that holds view. */
    public static View inRow(View view, int id) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View found = v.findViewById(id);
            if (found != null) return found;
        }
        throw new AssertionError("no view " + id + " near " + view);
    }

    /** The newest added fragment of the type, looked for in the activity and its children. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f == null || !f.isAdded()) continue;
            if (type.isInstance(f)) return type.cast(f);
            T child = fragment(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    private void follow() {
        followServices();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                return;
            }
        }
        for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
            if (stack.get(i).get().isFinishing()) {
                if (i > 0) deliverResult(stack.get(i - 1).get(), stack.get(i).get());
                stack.remove(i).pause().stop().destroy();
                if (i == stack.size() && !stack.isEmpty()) stack.get(stack.size() - 1).resume();
            }
        }
    }

    /** Creates each newly started service and hands it the start command; destroys stopped ones. */
    @SuppressWarnings("unchecked")
    private void followServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            try {
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    services.put(name, service);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) service.destroy();
        }
    }

    /** Hands a finished activity's result to the one below it when that one asked for it. */
    private static void deliverResult(Activity to, Activity finished) {
        if (shadowOf(finished).getResultCode() == Activity.RESULT_CANCELED && shadowOf(finished).getResultIntent() == null) return;
        try {
            shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException notStartedForResult) {
            // started with startActivity: no result goes back
        }
    }

    /**
     * Draws the top screen into a PNG file. A cross-fade (Glide's TransitionDrawable) starts on a
     * draw and moves on only when drawn again, so it draws, runs the phone past the fade and draws anew.
     */
    public void screenshot(String path) throws IOException {
        View v = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        run(1000);
        b.eraseColor(0);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** The texts a person sees on the top screen, in view order. */
    public List<String> texts() {
        return texts(top().getWindow().getDecorView());
    }

    /** The texts a person sees inside a view, in view order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View v, List<String> into) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) into.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), into);
        }
    }
}
