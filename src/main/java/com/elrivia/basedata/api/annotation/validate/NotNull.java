/*
 * Field annotation that marks a value as not allowed to be null, with a failure message. RUNTIME
 * retention keeps it visible to reflection.
 */
package com.elrivia.basedata.api.annotation.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段校验注解: 元素名 isNull 即 ValidPropertyUtil 中执行校验的方法名
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NotNull {

    boolean isNull() default true;

    String message() default "不能为空";
}
