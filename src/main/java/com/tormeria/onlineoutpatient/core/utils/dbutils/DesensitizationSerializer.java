/*
 * Jackson serializer for String properties that writes a value masked by a DesensitionType.
 * Jackson first builds it with the no-arg constructor, whose null type writes values unchanged.
 * createContextual then reads DesensitizationFiled from the property and returns a new instance
 * bound to that annotation's type.
 */
package com.tormeria.onlineoutpatient.core.utils.dbutils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.tormeria.onlineoutpatient.core.utils.dbutils.annotations.DesensitizationFiled;
import com.tormeria.onlineoutpatient.core.utils.dbutils.enums.DesensitionType;

import java.io.IOException;

/**
 * 带 {@link DesensitizationFiled} 的字段的 Jackson 序列化：按注解的脱敏类型输出掩码后的值
 */
public class DesensitizationSerializer extends JsonSerializer<String> implements ContextualSerializer {

    /**
     * Null means values are written without masking.
     */
    private final DesensitionType type;

    public DesensitizationSerializer() {
        this(null);
    }

    public DesensitizationSerializer(DesensitionType type) {
        this.type = type;
    }

    @Override
    public void serialize(String value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeString(type == null ? value : type.desensitize(value));
    }

    @Override
    public JsonSerializer<?> createContextual(SerializerProvider prov, BeanProperty property) throws JsonMappingException {
        // With no property, as for a root value, there is no annotation to read, so the unmasked
        // instance is used.
        if (property == null) {
            return this;
        }
        DesensitizationFiled annotation = property.getAnnotation(DesensitizationFiled.class);
        if (annotation == null) {
            // Fall back to an annotation found in the property's surrounding context when none is
            // on the member itself.
            annotation = property.getContextAnnotation(DesensitizationFiled.class);
        }
        // A fresh instance per annotated property fixes the mask for that field, while this shared
        // instance stays unmasked.
        return annotation == null ? this : new DesensitizationSerializer(annotation.type());
    }
}
