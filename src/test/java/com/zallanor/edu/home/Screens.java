package com.zallanor.edu.home;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.R;

import java.util.function.BooleanSupplier;

import host.Phone;

/** What the home tests do on the phone's screen: start, wait, find, pull. */
public class Screens {
    /** Starts the app and waits until the home tab shows its first course block. */
    public static MainActivity1 startHome(Phone phone) {
        // The adapter check comes first because a list with an adapter set but no rows laid out
        // yet still has zero children and must keep waiting.
        MainActivity1 main = phone.startMain();
        waitFor(phone, () -> {
            RecyclerView blocks = main.findViewById(R.id.rcy_home);
            return blocks != null && blocks.getAdapter() != null && blocks.getChildCount() > 0;
        });
        return main;
    }

    /** Runs the phone (at least once) until the condition holds; fails after 10 s. */
    public static void waitFor(Phone phone, BooleanSupplier condition) {
        // The fixed 100 ms run comes before any check. A condition that was already true before a
        // tap's posted work ran therefore cannot pass while the old screen is still showing.
        phone.run(100);
        if (!phone.runUntil(condition, 10000)) throw new AssertionError("screen did not get there");
    }

    /** Waits until a fragment of the type is added and has its view, and returns it. */
    public static <T extends Fragment> T opened(Phone phone, MainActivity1 main, Class<T> type) {
        waitFor(phone, () -> {
            T f = Phone.fragment(main, type);
            return f != null && f.getView() != null && f.isVisible();
        });
        // The fragment found inside the lambda is not visible here, so it is looked up again once
        // the wait has passed.
        return Phone.fragment(main, type);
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
        // A downward drag starts 10 px below the top edge and an upward one 10 px above the
        // bottom, so the whole path stays on the view while |dy| is at most the height minus 20.
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each adding a tenth of dy. For dy = -400 the finger moves 40
            // px up per step and reaches y - 400 at t + 100; the up event follows at t + 120.
            send(view, MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        send(view, MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Whether the pull layout still shows its refresh or load-more spinner. */
    public static boolean spinning(ViewGroup pull) {
        for (int i = 0; i < pull.getChildCount(); i++) {
            if (pull.getChildAt(i) instanceof ProgressBar && pull.getChildAt(i).getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    private static void send(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        // Each event from obtain is recycled after dispatch, so none may be kept or sent twice.
        event.recycle();
    }
}
