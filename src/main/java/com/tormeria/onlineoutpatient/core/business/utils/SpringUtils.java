/*
 * Holds the Spring ApplicationContext in a static field so code outside the container can fetch
 * beans by type or name; Spring sets it while initialising this component, so the getters only
 * work after that.
 */
package com.tormeria.onlineoutpatient.core.business.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 持有 Spring 容器，供非 Spring 管理的代码按类型 / 名称取 bean
 */
@Component
public class SpringUtils implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        // A static field lets every static getter reach the one context without needing an
        // instance.
        SpringUtils.applicationContext = context;
    }

    public static ApplicationContext getApplicationContext() {
        // Fails with a clear message when called before Spring has set the context, instead of a
        // NullPointerException.
        if (applicationContext == null) {
            throw new IllegalStateException("Spring ApplicationContext is not ready yet");
        }
        return applicationContext;
    }

    public static <T> T getBean(Class<T> clazz) {
        return getApplicationContext().getBean(clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getBean(String name) {
        // The cast is unchecked, so a wrong T surfaces as ClassCastException at the caller's
        // assignment, not here.
        return (T) getApplicationContext().getBean(name);
    }
}
