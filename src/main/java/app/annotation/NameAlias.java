/*
 * Runtime-retained annotation for fields and methods that gives a primary name plus optional
 * aliases, which are empty by default.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注释用来标注字段的名称及别名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface NameAlias {
	String value();
	String[] aliases() default {};
}
