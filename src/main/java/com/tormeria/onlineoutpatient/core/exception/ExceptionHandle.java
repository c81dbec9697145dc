/*
 * Global Spring MVC exception handler. It logs every exception that leaves a controller at error
 * level and returns a ResultData error body. Payment exceptions get code -10004, business
 * exceptions their own message, and all others a generic unknown-error text.
 */
package com.tormeria.onlineoutpatient.core.exception;

import com.tormeria.onlineoutpatient.common.util.ResultData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class ExceptionHandle {

    private Logger logger = LoggerFactory.getLogger(ExceptionHandle.class);

    @ExceptionHandler(value = Exception.class)
    @ResponseBody
    public ResultData<?> handle(Exception e) {
        // Logging the throwable with the event keeps the stack trace in the log.
        logger.error(e.getMessage(), e);
        if (e instanceof PaymentException) {
            PaymentException paymentException = (PaymentException) e;
            return new ResultData<>().error(paymentException.getMessage(), "-10004");
        }
        if (e instanceof BusinessException) {
            BusinessException businessException = (BusinessException) e;
            return new ResultData<>().error(businessException.getMessage());
        } else {
            // For other exceptions the client never sees the exception message, only the fixed
            // text.
            return new ResultData<>().error("未知错误");
        }

    }
}
