/*
 * Holds permission name strings the app refers to: its own receiver permission and task
 * reordering.
 */
package com.zallanor.edu;

public final class PermissionConstants {

    public static final class PermissionKeys {
        public static final String PERMISSION_RECEIVER = "com.zallanor.edu.permissions.RECEIVER";

        public static final String REORDER_TASKS = "android.permission.REORDER_TASKS";
    }

}
