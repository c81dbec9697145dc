/*
 * Holds per-organ mappings read from factory.properties on the classpath under the organid prefix,
 * with one String-to-String map for each business step: allowance checks, payment and refund
 * callbacks, order creation, order receiving and offline medical records. Spring Boot binds
 * entries such as organid.allowcheck.<key>=<value> into the matching map through the setters. Each
 * map is replaced as a whole when bound.
 */
package com.tormeria.onlineoutpatient.core.business;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

/**
 *自定义客户
 */

@Component
@PropertySource("classpath:factory.properties")
@ConfigurationProperties(prefix = "organid")
public class   FactoryConfig {

    /**
     * Each map starts empty rather than null, so a step with no entries in the file still gives
     * callers an empty map to look up in.
     */
    public Map<String, String> allowcheck=new HashMap<>();
    public Map<String, String> callbackwhilepaysuccess=new HashMap<>();
    public Map<String, String> createorder=new HashMap<>();
    public Map<String, String> receiveorderservice=new HashMap<>();
    public Map<String, String> callbackrefundpaysuccess=new HashMap<>();
    public Map<String, String> offlinemedicalrecords=new HashMap<>();

    public Map<String, String> getAllowcheck() {
        return allowcheck;
    }

    public void setAllowcheck(Map<String, String> allowcheck) {
        this.allowcheck = allowcheck;
    }

    public Map<String, String> getCallbackwhilepaysuccess() {
        return callbackwhilepaysuccess;
    }

    public void setCallbackwhilepaysuccess(Map<String, String> callbackwhilepaysuccess) {
        this.callbackwhilepaysuccess = callbackwhilepaysuccess;
    }

    public Map<String, String> getCreateorder() {
        return createorder;
    }

    public void setCreateorder(Map<String, String> createorder) {
        this.createorder = createorder;
    }

    public Map<String, String> getReceiveorderservice() {
        return receiveorderservice;
    }

    public void setReceiveorderservice(Map<String, String> receiveorderservice) {
        this.receiveorderservice = receiveorderservice;
    }

    public Map<String, String> getCallbackrefundpaysuccess() {
        return callbackrefundpaysuccess;
    }

    public void setCallbackrefundpaysuccess(Map<String, String> callbackrefundpaysuccess) {
        this.callbackrefundpaysuccess = callbackrefundpaysuccess;
    }

    public Map<String, String> getOfflinemedicalrecords() {
        return offlinemedicalrecords;
    }

    public void setOfflinemedicalrecords(Map<String, String> offlinemedicalrecords) {
        this.offlinemedicalrecords = offlinemedicalrecords;
    }
}
