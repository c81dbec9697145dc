/*
 * Field annotation that, through JacksonAnnotationsInside and JsonSerialize, makes Jackson write
 * the field with DesensitizationSerializer. The serializer reads type back during
 * contextualisation to pick the mask.
 */
package com.tormeria.onlineoutpatient.core.utils.dbutils.annotations;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.tormeria.onlineoutpatient.core.utils.dbutils.DesensitizationSerializer;
import com.tormeria.onlineoutpatient.core.utils.dbutils.enums.DesensitionType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需脱敏输出的字符串字段：序列化为 JSON 时按 type 掩码
 */
@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonSerialize(using = DesensitizationSerializer.class)
public @interface DesensitizationFiled {

    // Has no default, so every use must name a mask rule.
    DesensitionType type();
}
