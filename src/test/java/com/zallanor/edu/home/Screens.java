package com.zallanor.edu.home;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.Phone;

/** What the home tests do on the phone's screen: start, wait, find, read, tap, pull. */
public class Screens {
    /** Starts the app and waits until the home tab shows its first course block. */
    public static MainActivity1 startHome(Phone phone) throws ReflectiveOperationException {
        // A new app process starts with ButterKnife's click gate open; Robolectric keeps library
        // statics between tests, and a test that ended right after a click leaves it shut.
        Field gate = DebouncingOnClickListener.class.getDeclaredField("enabled");
        gate.setAccessible(true);
        gate.setBoolean(null, true);
        phone.launch();
        MainActivity1 main = (MainActivity1) phone.runUntil(MainActivity1.class, 20000);
        waitFor(phone, () -> {
            RecyclerView blocks = main.findViewById(R.id.rcy_home);
            return blocks != null && blocks.getAdapter() != null && blocks.getChildCount() > 0;
        });
        return main;
    }

    /** Runs the phone (at least once) until the condition holds; fails after 10 s. */
    public static void waitFor(Phone phone, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        phone.run(100);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("screen did not get there");
            phone.run(100);
        }
    }

    /** The newest added fragment of the type, looked for in the activity and its children. */
    public static <T extends Fragment> T fragment(MainActivity1 main, Class<T> type) {
        return find(main.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f == null || !f.isAdded()) continue;
            if (type.isInstance(f)) return type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** Waits until a fragment of the type is added and has its view, and returns it. */
    public static <T extends Fragment> T opened(Phone phone, MainActivity1 main, Class<T> type) {
        waitFor(phone, () -> {
            T f = fragment(main, type);
            return f != null && f.getView() != null && f.isVisible();
        });
        return fragment(main, type);
    }

    /** The texts shown inside a view, in view order. */
    public static List<String> texts(View root) {
        List<String> into = new ArrayList<>();
        collect(root, into);
        return into;
    }

    private static void collect(View v, List<String> into) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) into.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), into);
        }
    }

    /** The laid-out row of a list at an adapter position. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("row " + position + " is not laid out");
        return holder.itemView;
    }

    /** A finger drag over the view by dy pixels (positive = down), from its middle. */
    public static void drag(View view, int dy) {
        float x = view.getWidth() / 2f;
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            send(view, MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        send(view, MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static void send(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
