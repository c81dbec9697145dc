package com.tormeria.onlineoutpatient.core.config;

import com.tormeria.onlineoutpatient.core.intecepters.CommonInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Web MVC配置：登录拦截器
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
}
