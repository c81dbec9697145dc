/*
 * Wraps every method annotated with ResponseDesensitization. The target method always runs first.
 * When the annotation is enabled, its return value goes through DesensitizationUtils before
 * reaching the caller. A failure during masking is logged and the unmasked value is returned.
 */
package com.tormeria.onlineoutpatient.core.aspect;

import com.tormeria.onlineoutpatient.common.annotations.ResponseDesensitization;
import com.tormeria.onlineoutpatient.common.util.DesensitizationUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @Description: 响应结果脱敏切面
 */
@Aspect
@Component
public class ResponseDesensitizationAspect {

    private static final Logger log = LoggerFactory.getLogger(ResponseDesensitizationAspect.class);

    /**
     * 拦截带有 @ResponseDesensitization 注解的方法
     */
    @Around("@annotation(responseDesensitization)")
    public Object around(ProceedingJoinPoint point, ResponseDesensitization responseDesensitization) throws Throwable {

        // Any exception from the target method propagates before the enabled flag is read.
        Object result = point.proceed();

        if (!responseDesensitization.enabled()) {
            return result;
        }

        // result is reassigned only if desensitize returns normally. On an exception it still
        // holds the original, unmasked return value.
        try {
            log.debug("开始对方法 {} 的返回值进行脱敏处理", point.getSignature().getName());
            result = DesensitizationUtils.desensitize(result);


            log.debug("脱敏处理完成");
        } catch (Exception e) {
            log.error("响应脱敏处理失败", e);
        }

        return result;
    }
}
