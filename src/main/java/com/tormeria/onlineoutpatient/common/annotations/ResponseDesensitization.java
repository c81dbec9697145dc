package com.tormeria.onlineoutpatient.common.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在接口方法上：返回值由 ResponseDesensitizationAspect 按 @DesensitizationFiled 脱敏后再返回。
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseDesensitization {

    /** 是否开启脱敏 */
    boolean enabled() default true;
}
