/*
 * Wires the web layer. An interceptor bean is registered on every path, and a custom
 * RequestMappingHandlerMapping keeps @FeignClient interfaces out of the set of request handlers.
 * Spring Boot picks up the WebMvcRegistrations bean when it builds its MVC configuration.
 */
package com.tormeria.onlineoutpatient.core.config;

import com.tormeria.onlineoutpatient.core.intecepters.CommonInterceptor;

import org.springframework.boot.autoconfigure.web.servlet.WebMvcRegistrations;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * Web MVC配置：登录拦截器；Feign 客户端不作为本服务的接口
 *
 */
@Configuration
public class WebMvcConfig implements WebMvcConfigurer {

    /**
     * 医生端（@DoctorAppTag）/ 患者端（@PatientAppTag）接口校验请求头 accessToken，并把登录用户信息放入
     * 请求属性 tokenValues；拦截器为 Bean，以便注入用户中心客户端
     */
    @Bean
    public CommonInterceptor commonInterceptor() {
        return new CommonInterceptor();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(commonInterceptor()).addPathPatterns("/**");
    }

    /**
     * 带类级 @RequestMapping 的 Feign 客户端接口会被 Spring MVC 当作处理器注册，
     * 使本服务把调用转发给外部服务；只注册本服务自己的控制器
     */
    @Bean
    public WebMvcRegistrations feignClientsAreNotHandlers() {
        return new WebMvcRegistrations() {
            @Override
            public RequestMappingHandlerMapping getRequestMappingHandlerMapping() {
                return new RequestMappingHandlerMapping() {
                    @Override
                    protected boolean isHandler(Class<?> beanType) {
                        // A type counts as a handler only if the default check passes (@Controller
                        // or @RequestMapping on the type) and no @FeignClient is found on it.
                        // Meta-annotations count for that search.
                        return super.isHandler(beanType) && !AnnotatedElementUtils.hasAnnotation(beanType, FeignClient.class);
                    }
                };
            }
        };
    }
}
