// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api.pojo.dto.doctor;

import lombok.Data;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

@Data
public class FuzzyQueryDoctorDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This project reads no named property of this class; every property it carries is kept here as
     * received (JSON) and written out again unchanged.
     */
    private final Map<String, Object> otherProperties = new LinkedHashMap<>();

    @JsonAnySetter
    public void putOtherProperty(String name, Object value) {
        otherProperties.put(name, value);
    }

    @JsonAnyGetter
    public Map<String, Object> getOtherProperties() {
        return otherProperties;
    }
}
