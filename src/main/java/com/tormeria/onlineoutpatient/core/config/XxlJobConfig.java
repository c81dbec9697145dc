/*
 * Builds the xxl-job executor bean from xxl.job.* settings. Each setting has a default, so the
 * bean is created even when the settings are absent.
 */
package com.tormeria.onlineoutpatient.core.config;

import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * xxl-job 执行器：按 @JobHandler 名称登记任务（AutoTaskHandler、synchronizeOrderDataHandler），
 * 在 xxl.job.executor.port 上接受调度中心（xxl.job.admin.addresses）的触发
 */
@Configuration
public class XxlJobConfig {

    @Value("${xxl.job.admin.addresses:}")
    private String adminAddresses;

    @Value("${xxl.job.executor.appname:byh-online-outpatient}")
    private String appName;

    /**
     * Defaults to 9999, the port on which the executor is triggered. It must not clash with
     * another listener on the host.
     */
    @Value("${xxl.job.executor.port:9999}")
    private int port;

    @Value("${xxl.job.accessToken:}")
    private String accessToken;

    @Value("${xxl.job.executor.logpath:target/xxl-job/jobhandler}")
    private String logPath;

    @Bean
    public XxlJobSpringExecutor xxlJobExecutor() {
        XxlJobSpringExecutor executor = new XxlJobSpringExecutor();
        executor.setAdminAddresses(adminAddresses);
        executor.setAppName(appName);
        executor.setPort(port);
        executor.setAccessToken(accessToken);
        executor.setLogPath(logPath);
        // Executor log files are kept three days. This value is fixed here and is not read from
        // settings.
        executor.setLogRetentionDays(3);
        return executor;
    }
}
