/*
 * Resolves message codes to text for the current locale and falls back to defaults when no message
 * is configured. Spring creates this component and calls setApplicationContext. That call stores
 * the context in a static field, so the static get can be used anywhere.
 */
package com.tormeria.onlineoutpatient.core.utils;

import com.tormeria.onlineoutpatient.core.common.enums.PermissionEnum;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

/**
 * 国际化消息：按当前请求的 Locale 从 Spring MessageSource 取 code 对应的文本；
 * 没有配置时取 {@link PermissionEnum} 的缺省中文提示，再没有则返回 code 本身
 */
@Component
public class MessageUtils implements ApplicationContextAware {

    private static MessageSource messageSource;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        // ApplicationContext is itself a MessageSource, so the context is stored directly.
        MessageUtils.messageSource = context;
    }

    public static String get(String code, Object... args) {
        if (code == null) {
            return null;
        }
        String message = null;
        // Before Spring has set the context, lookups go straight to the PermissionEnum fallback.
        if (messageSource != null) {
            // With a null default message, getMessage returns null for unknown codes instead of
            // throwing; the locale comes from LocaleContextHolder for the current thread.
            message = messageSource.getMessage(code, args, null, LocaleContextHolder.getLocale());
        }
        if (message == null) {
            message = PermissionEnum.messageOf(code);
        }
        // Returns the code itself when neither source knows it.
        return message != null ? message : code;
    }
}
