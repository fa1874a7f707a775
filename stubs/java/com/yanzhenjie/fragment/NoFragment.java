/*
 * Stand-in for com.yanzhenjie.fragment.NoFragment (com.yanzhenjie:fragment:1.0.1), which no
 * registry serves; com.yanzhenjie:album's AlbumFragment, AlbumPreviewFragment and
 * AlbumNullFragment extend it. With only the members that the album calls: a page of a
 * CompatActivity that starts other pages (for a result), sets its result and closes, and runs its
 * own toolbar (its options menu, the back arrow as the back key, the title).
 */
package com.yanzhenjie.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

public class NoFragment extends Fragment {
    NoFragment from;
    int requestCode;
    int resultCode = Activity.RESULT_CANCELED;
    Bundle result;
    private Toolbar toolbar;

    public <T extends NoFragment> T fragment(Class<T> type, Bundle arguments) {
        return ((CompatActivity) getActivity()).fragment(type, arguments);
    }

    public void startFragmentForResult(NoFragment page, int requestCode) {
        ((CompatActivity) getActivity()).startFragment(this, page, requestCode);
    }

    /** The result of a page this one started for one, when that page closes. */
    public void onFragmentResult(int requestCode, int resultCode, Bundle result) {
    }

    protected void setResult(int resultCode) {
        setResult(resultCode, null);
    }

    protected void setResult(int resultCode, Bundle result) {
        this.resultCode = resultCode;
        this.result = result;
    }

    public void finish() {
        ((CompatActivity) getActivity()).close(this);
    }

    protected void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
    }

    protected void displayHomeAsUpEnabled(Drawable icon) {
        toolbar.setNavigationIcon(icon);
    }

    protected void displayHomeAsUpEnabled(int icon) {
        toolbar.setNavigationIcon(icon);
    }

    protected void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }
}
