// Stand-in for the outside library com.cyvofen.hc.sdk (health-card platform SDK jar): only the members this project calls.
package com.cyvofen.hc.sdk.cond;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Common base of the SDK's request conditions. The project sets only a few named fields; every other
 * property a caller posts (the conditions arrive as request bodies) is kept here and sent on to the
 * platform unchanged.
 */
public abstract class HcBaseCond implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object> otherParams = new LinkedHashMap<>();

    @JsonAnySetter
    public void putOtherParam(String name, Object value) {
        otherParams.put(name, value);
    }

    @JsonAnyGetter
    public Map<String, Object> getOtherParams() {
        return otherParams;
    }
}
