package com.tormeria.onlineoutpatient.core.config;

import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

@Configuration
@EnableAsync
public class ThreadPoolConfig {
    /**
     * Inject by this name; callers choose it by this bean name. Also the one TaskExecutor handed to
     * fields that ask for the type alone (part 005), beside the scheduler.
     */
    @Bean("queryOrderInfoThreadPool")
    @Primary
    public ThreadPoolTaskExecutor queryOrderInfoThreadPool() {
        ThreadPoolTaskExecutor threadPoolTaskExecutor = new ThreadPoolTaskExecutor();
        // Threads grow past the 20 core threads only once the 300-slot queue is full, up to 100.
        threadPoolTaskExecutor.setMaxPoolSize(100);
        threadPoolTaskExecutor.setCorePoolSize(20);
        threadPoolTaskExecutor.setQueueCapacity(300);
        threadPoolTaskExecutor.setKeepAliveSeconds(30);
        threadPoolTaskExecutor.setThreadNamePrefix("thread-up-");
        // With 100 threads busy and 300 tasks queued, any further task runs on the
        // submitting thread.
        threadPoolTaskExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        // Initialized here, though Spring would also initialize the bean after creating it.
        threadPoolTaskExecutor.initialize();
        return threadPoolTaskExecutor;
    }
}
