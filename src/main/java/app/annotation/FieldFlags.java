package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解用来标注Field是否赋值以及是否显示
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldFlags {
	/**
	 * 该字段是否需要赋值,默认为 true
	 */
	boolean enabled() default true;
	
	/**
	 * 如果赋值,该字段是否显示,默认是true
	 */
	boolean visible() default true;
}
