/*
 * Registers the MyBatis-Plus pagination interceptor, which turns queries that receive an IPage
 * argument into paged queries with a total count.
 */
package com.tormeria.onlineoutpatient.core.config;

import com.baomidou.mybatisplus.extension.plugins.PaginationInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * MybatisPluse分页配置类
 *
 */
@Configuration
public class MyBatisPlusConfig {
    /**
     * 分页插件
     */
    @Bean
    public PaginationInterceptor paginationInterceptor() {
        return new PaginationInterceptor();
    }
}
