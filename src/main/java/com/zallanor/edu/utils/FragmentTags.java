package com.zallanor.edu.utils;

import com.zallanor.edu.AcountFragment;
import com.zallanor.edu.HomeFragment;
import com.zallanor.edu.StudyFragment;

import java.util.ArrayList;

/**
 * Tags of the three main tabs. Each tag is the tab fragment's fully qualified class name, so a
 * host can create a missing tab with Class.forName(tag) and find it again by the same tag.
 */
public class FragmentTags {

    /**
     * Derived from the class, so renaming a tab fragment keeps the tag and Class.forName(tag) in
     * step.
     */
    public static final String TAG_HOME = HomeFragment.class.getName();
    public static final String TAG_STUDY = StudyFragment.class.getName();
    public static final String TAG_ACCOUNT = AcountFragment.class.getName();

    private FragmentTags() {
    }

    /**
     * A new list of the tab tags in tab order (home, study, account).
     */
    public static ArrayList<String> getTags() {
        // A fresh list on every call, so a caller may change it without affecting other callers.
        ArrayList<String> tags = new ArrayList<>();
        tags.add(TAG_HOME);
        tags.add(TAG_STUDY);
        tags.add(TAG_ACCOUNT);
        return tags;
    }
}
