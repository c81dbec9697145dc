/*
 * Masks sensitive String fields in place by walking an object graph with reflection. The public
 * desensitize starts a walk with an identity-based visited set. The private overload then descends
 * into collections, object arrays and the non-basic fields of plain objects. For each String field
 * carrying DesensitizationFiled, it replaces the value with the result of desensitizeValue.
 * desensitizeValue picks a rule from the annotation's type: desensitizeRealName for REAL_NAME, a
 * length cut for TRUNCATE, a caller-given regex for CUSTOM, or otherwise the type's own regex
 * pair; failures are logged and the value or object is left as it was.
 */
package com.tormeria.onlineoutpatient.common.util;

import com.tormeria.onlineoutpatient.common.annotations.DesensitionType;
import com.tormeria.onlineoutpatient.common.annotations.DesensitizationFiled;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 脱敏工具类
 * 提供对象脱敏处理功能
 */
public class DesensitizationUtils {
    
    private static final Logger log = LoggerFactory.getLogger(DesensitizationUtils.class);
    
    /**
     * 对对象进行脱敏处理（支持单个对象、集合、数组）
     * 
     * @param obj 被脱敏的对象
     * @return 脱敏后的对象（原对象被修改）
     */
    public static Object desensitize(Object obj) {
        // Each call gets a fresh identity set, so nothing is shared between calls. Two distinct
        // but equal objects are each masked, because identity rather than equals decides what was
        // already seen.
        return desensitize(obj, Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    private static Object desensitize(Object obj, Set<Object> visited) {
        if (obj == null) {
            return null;
        }
        // add returns false for an object already seen, so a shared instance reached twice is
        // masked only once rather than having its masked text fed through the rules again.
        if (!visited.add(obj)) {
            return obj;
        }
        
        try {
            // 处理集合类型
            if (obj instanceof Collection) {
                Collection<?> collection = (Collection<?>) obj;
                // Each element gets its own nested call with its own try block, so an element that
                // fails is logged and the loop goes on to the next one.
                for (Object item : collection) {
                    desensitize(item, visited);
                }
                return obj;
            }
            
            // 处理数组类型
            if (obj.getClass().isArray()) {
                Object[] array = (Object[]) obj;
                for (Object item : array) {
                    desensitize(item, visited);
                }
                return obj;
            }
            
            // 处理单个对象
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field field : fields) {
                // 跳过 serialVersionUID
                if ("serialVersionUID".equals(field.getName()) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                
                DesensitizationFiled annotation = field.getAnnotation(DesensitizationFiled.class);
                // Unannotated fields that are not basic types get walked recursively. Objects already
                // visited are skipped, so an object graph that points back to itself terminates.
                if (annotation == null) {
                    // 递归处理嵌套对象
                    field.setAccessible(true);
                    Object fieldValue = field.get(obj);
                    if (fieldValue != null && !isBasicType(field.getType())) {
                        desensitize(fieldValue, visited);
                    }
                    continue;
                }
                
                // 处理加了脱敏注解的字段
                if (field.getType() == String.class) {
                    field.setAccessible(true);
                    String value = (String) field.get(obj);
                    // Null and empty strings stay as they are; set is called only when there is
                    // text to mask.
                    if (value != null && !value.isEmpty()) {
                        String desensitizedValue = desensitizeValue(value, 
                            annotation.type(), annotation.attach());
                        field.set(obj, desensitizedValue);
                    }
                }
            }
        } catch (Exception e) {
            log.error("脱敏处理失败", e);
        }
        
        return obj;
    }
    
    /**
     * 对字符串值进行脱敏处理
     * 
     * @param value 原始值
     * @param type 脱敏类型
     * @param attach 附加参数
     * @return 脱敏后的值
     */
    private static String desensitizeValue(String value, DesensitionType type, String[] attach) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        
        try {
            // 处理真实姓名的特殊逻辑
            if (type == DesensitionType.REAL_NAME) {
                return desensitizeRealName(value);
            }
            
            // 使用正则表达式或截断处理
            String[] regular = type.getRegular();
            
            switch (type) {
                case TRUNCATE:
                    // 截取字符串
                    if (attach != null && attach.length > 0) {
                        try {
                            // For attach {"3"}, "abcdef" becomes "abc..." and "abc" is returned
                            // unchanged; a non-numeric attach[0] is logged and the value kept.
                            int length = Integer.parseInt(attach[0]);
                            return value.length() > length ? value.substring(0, length) + "..." : value;
                        } catch (NumberFormatException e) {
                            log.warn("截取长度参数无效: {}", attach[0]);
                        }
                    }
                    return value;
                    
                case CUSTOM:
                    // 自定义正则替换
                    if (attach != null && attach.length >= 2) {
                        // attach[0] is the pattern and attach[1] the replacement, both handed to
                        // String.replaceAll, so group references such as $1 work; an invalid
                        // pattern throws and is caught below.
                        return value.replaceAll(attach[0], attach[1]);
                    }
                    return value;
                    
                default:
                    // 使用默认正则替换
                    if (regular != null && regular.length >= 2) {
                        return value.replaceAll(regular[0], regular[1]);
                    }
                    return value;
            }
        } catch (Exception e) {
            log.error("脱敏值处理失败, value: {}, type: {}", value, type, e);
            return value;
        }
    }
    
    /**
     * 真实姓名脱敏：保留第一个字符，三字及以上同时保留最后一个字符，其余替换为*
     * 
     * @param name 姓名
     * @return 脱敏后的姓名
     */
    private static String desensitizeRealName(String name) {
        if (name == null || name.isEmpty()) {
            return name;
        }
        
        // Length counts UTF-16 chars: "abcd" gives "a**d", "ab" gives "a*", and "a" is returned as
        // is.
        int length = name.length();
        if (length == 1) {
            // 单字姓名，不脱敏
            return name;
        } else if (length == 2) {
            // 两字姓名：第一个字 + *
            return name.charAt(0) + "*";
        } else {
            // 三字及以上：第一个字 + (n-2个*) + 最后一个字
            StringBuilder result = new StringBuilder();
            result.append(name.charAt(0));
            // Runs length - 2 times, writing one * for each middle character.
            for (int i = 1; i < length - 1; i++) {
                result.append("*");
            }
            result.append(name.charAt(length - 1));
            return result.toString();
        }
    }
    
    /**
     * 判断是否为基本类型或其包装类
     * 
     * @param clazz 类型
     * @return 是否为基本类型
     */
    private static boolean isBasicType(Class<?> clazz) {
        // Number.class.isAssignableFrom also matches types such as BigDecimal and BigInteger, so
        // they are not walked; any other non-primitive type, including Date or enums, is walked
        // field by field.
        return clazz.isPrimitive() 
            || clazz == String.class
            || clazz == Integer.class
            || clazz == Long.class
            || clazz == Double.class
            || clazz == Float.class
            || clazz == Boolean.class
            || clazz == Byte.class
            || clazz == Short.class
            || clazz == Character.class
            || Number.class.isAssignableFrom(clazz);
    }
}
