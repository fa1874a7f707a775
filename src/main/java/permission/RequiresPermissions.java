package permission;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that needs the listed permissions granted before it can do its work. It only
 * documents the need: nothing checks or requests the permissions at run time, so the method (or
 * its caller) checks them itself.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface RequiresPermissions {
    /** The permissions, e.g. android.Manifest.permission.ACCESS_FINE_LOCATION. */
    String[] value();
}
