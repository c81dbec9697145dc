// Stand-in for the outside library com.cyvofen.hc.sdk (health-card platform SDK jar): only the members this project calls.
package com.cyvofen.hc.sdk.dto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付流水查询结果. The project reads no field of it and hands it straight back to its own caller,
 * so every property the platform returns is kept as it came.
 */
public class WealthPaymentFlow implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> properties = new LinkedHashMap<>();

    @JsonAnySetter
    public void putProperty(String name, Object value) {
        properties.put(name, value);
    }

    @JsonAnyGetter
    public Map<String, Object> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return "WealthPaymentFlow" + properties;
    }
}
