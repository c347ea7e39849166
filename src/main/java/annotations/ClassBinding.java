/*
 * Annotation for types and fields that names a Class and is visible at runtime. nullSafe is true
 * when it is omitted.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface ClassBinding {
    boolean nullSafe() default true;

    Class<?> value();
}
