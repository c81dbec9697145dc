package com.tormeria.onlineoutpatient.core.config;

import com.cyvofen.hc.sdk.client.impl.HcEntranceOptClientImpl;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.StringUtils;

/**
 * The health-card platform SDK client ({@code new HcEntranceOptClientImpl()}, built in the
 * controllers and services at each call) reads the platform address from the system property
 * {@code hc.sdk.base-url}; this hands it the setting of the same name.
 */
@Configuration
public class HcSdkConfig {

    /**
     * The default is empty, so a missing setting is not an error.
     */
    @Value("${hc.sdk.base-url:}")
    private String baseUrl;

    @PostConstruct
    public void exportBaseUrl() {
        // A blank setting skips the export and leaves any value passed with -D on the command line
        // in effect.
        if (StringUtils.hasText(baseUrl)) {
            System.setProperty(HcEntranceOptClientImpl.BASE_URL_PROPERTY, baseUrl);
        }
    }
}
