/*
 * Lombok request bean with three string ids and a boxed servType that may be null, unlike an int.
 */
package com.tormeria.onlineoutpatient.core.vo.workservice;

import lombok.Data;

/**
 * GetDocServiceConfigReq
 */
@Data
public class GetDocServiceConfigReq {

    private String doctorId;

    private String organId;

    private Integer servType;

    private String deptId;
}
