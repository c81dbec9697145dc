package com.tormeria.onlineoutpatient.core.config.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记医生端接口：CommonInterceptor 读到该注解后校验请求头 accessToken 并按医生端用户查询登录信息
 */
@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DoctorAppTag {
}
