/*
 * Stand-in for com.yanzhenjie.fragment.CompatActivity (com.yanzhenjie:fragment:1.0.1), which no
 * registry serves; com.yanzhenjie:album's AlbumActivity extends it. With only the members that the
 * album calls: it shows NoFragment pages one over another in the container that
 * fragmentLayoutId() names, keeps them on a back stack and hands a closed page's result to the
 * page that started it for one.
 */
package com.yanzhenjie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class CompatActivity extends AppCompatActivity {
    private final List<NoFragment> pages = new ArrayList<>();

    /** The id of the container the pages are shown in. */
    protected abstract int fragmentLayoutId();

    @SuppressWarnings("unchecked")
    public <T extends NoFragment> T fragment(Class<T> type, Bundle arguments) {
        return (T) Fragment.instantiate(this, type.getName(), arguments);
    }

    public void startFragment(NoFragment page) {
        startFragment(null, page, 0);
    }

    void startFragment(NoFragment from, NoFragment page, int requestCode) {
        page.from = from;
        page.requestCode = requestCode;
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        if (!pages.isEmpty()) t.hide(pages.get(pages.size() - 1));
        t.add(fragmentLayoutId(), page).commit();
        pages.add(page);
    }

    /** Closes the top page when another is under it; tells whether it did. */
    public boolean onBackStackFragment() {
        if (pages.size() < 2) return false;
        close(pages.get(pages.size() - 1));
        return true;
    }

    /** Closes the page (the last one closes the activity) and hands its result on. */
    void close(NoFragment page) {
        if (pages.size() < 2) {
            finish();
            return;
        }
        pages.remove(page);
        getSupportFragmentManager().beginTransaction().remove(page).show(pages.get(pages.size() - 1)).commit();
        if (page.from != null) page.from.onFragmentResult(page.requestCode, page.resultCode, page.result);
    }
}
