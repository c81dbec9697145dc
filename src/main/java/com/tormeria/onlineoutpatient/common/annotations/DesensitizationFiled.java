package com.tormeria.onlineoutpatient.common.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要脱敏的字段（只对 String 字段生效），由 DesensitizationUtils 在返回前处理。
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DesensitizationFiled {

    /** 脱敏类型 */
    DesensitionType type();

    /** 附加参数：TRUNCATE 时为截取长度，CUSTOM 时为 {正则, 替换式} */
    String[] attach() default {};
}
