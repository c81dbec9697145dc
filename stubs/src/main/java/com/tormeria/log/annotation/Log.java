// Stand-in for the outside library com.tormeria.log (operation log jar): only the members this project calls.
package com.tormeria.log.annotation;

import com.tormeria.log.enums.LogActionType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a handler method whose calls are written to the operation log: the business module name,
 * whether logging is on, and the kind of action.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Log {

    /** 业务模块名称 */
    String value() default "";

    /** 是否记录日志 */
    boolean enable() default true;

    /** 操作类型 */
    LogActionType type();
}
