/*
 * Checks a bean against its field annotations by reflection. For each field declared on the bean's
 * own class, it reads the value and walks the annotations on that field. Each element an
 * annotation declares, other than message, is used as the name of a checker method on this class
 * that takes (Object, Field), such as min or isNull. The first failing result is returned at once,
 * so at most one message comes back.
 */
package com.elrivia.basedata.api.utils;

import com.elrivia.basedata.api.annotation.validate.MaxSize;
import com.elrivia.basedata.api.annotation.validate.MinSize;
import com.elrivia.basedata.api.annotation.validate.NotEmpty;
import com.elrivia.basedata.api.annotation.validate.NotNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidPropertyUtil {

    private static final Logger log = LoggerFactory.getLogger(ValidPropertyUtil.class);

    /**
     * 数据校验方法
     */
    public static ValidateResult validate(Object bean) {
        ValidateResult result = new ValidateResult().initSuccess();
        // This call sits outside the try, so a null bean throws a NullPointerException to the
        // caller instead of being logged.
        Class<?> cls = bean.getClass();
        try {
            // getDeclaredFields skips inherited fields, so annotations on a superclass are never
            // checked.
            Field[] fields = cls.getDeclaredFields();
            for (Field f : fields) { //遍历字段
                // Needed so private fields can be read; without it f.get throws
                // IllegalAccessException and the outer catch ends the whole run.
                f.setAccessible(true);
                Object value = f.get(bean);
                Annotation[] arrayAno = f.getAnnotations(); //遍历注解
                for (Annotation annotation : arrayAno) {
                    Class<?> clazz = annotation.annotationType();
                    Method[] methodArray = clazz.getDeclaredMethods();
                    for (Method method : methodArray) { //遍历每个注解的方法
                        String methodName = method.getName();
                        if (methodName.equals("message")) {//排除message方法
                            continue;
                        }
                        // The checker methods are instance methods, so a fresh instance is made to
                        // call them on for every annotation element.
                        Object obj = ValidPropertyUtil.class.newInstance();
                        try {
                            // An annotation element with no same-named (Object, Field) method here
                            // throws NoSuchMethodException. The inner catch logs it and moves on,
                            // so that element is ignored.
                            Method m = obj.getClass().getDeclaredMethod(methodName, Object.class, Field.class);
                            // The result is replaced by each passing check, so a bean with no
                            // failures returns the last check's success.
                            result = (ValidateResult) m.invoke(obj, value, f);
                            if (!result.isSuccess()) { //有一个出错就返回
                                return result;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            log.info("找不到该方法:" + methodName);
                            continue;
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any reflection failure outside the per-method lookup stops validation and returns
            // whatever result was held at that moment.
            e.printStackTrace();
            log.info("验证出错");
        }
        return result;
    }


    /**
     * isEmpty注解验证
     */
    public ValidateResult isEmpty(Object value, Field field) {
        ValidateResult validateResult = new ValidateResult().initSuccess();
        NotEmpty annotation = field.getAnnotation(NotEmpty.class);
        // Only null or the exact empty string fails. A blank string such as " " passes.
        if (value == null || value.equals("")) {
            // The field name and the annotation message are joined with no separator, so the
            // message should read on from the name.
            validateResult.setMessage(field.getName() + annotation.message());
            validateResult.setSuccess(false);
        }
        return validateResult;
    }

    /**
     * min注解验证
     */
    public ValidateResult min(Object value, Field field) {
        ValidateResult validateResult = new ValidateResult().initSuccess();
        MinSize annotation = field.getAnnotation(MinSize.class);
        // Null passes this check. Length comes from toString, so the Integer 12345 counts as
        // length 5 against min.
        if (value != null && value.toString().length() < annotation.min()) {
            validateResult.setMessage(field.getName() + annotation.message());
            validateResult.setSuccess(false);
        }
        return validateResult;
    }

    /**
     * max注解验证
     */
    public ValidateResult max(Object value, Field field) {
        ValidateResult validateResult = new ValidateResult().initSuccess();
        MaxSize annotation = field.getAnnotation(MaxSize.class);
        // Null passes here as well. The value "abcdef" fails when max is 5, because 6 > 5.
        if (value != null && value.toString().length() > annotation.max()) {
            validateResult.setMessage(field.getName() + annotation.message());
            validateResult.setSuccess(false);
        }
        return validateResult;
    }

    /**
     * 判断是否为null
     */
    public ValidateResult isNull(Object value, Field field) {
        ValidateResult validateResult = new ValidateResult().initSuccess();
        NotNull annotation = field.getAnnotation(NotNull.class);
        // Unlike isEmpty, an empty string passes here.
        if (Objects.isNull(value)) {
            validateResult.setMessage(field.getName() + annotation.message());
            validateResult.setSuccess(false);
        }
        return validateResult;
    }

}
