/*
 * Query filter for appointment orders by app, hospital, user, status and patient name. Paging
 * defaults to page 1 with 10 rows.
 */
package com.tormeria.health.management.server.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class AppointmentOrderReqVo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String appCode;
    private String hospitalId;
    private String userId;
    private Integer status;
    private String patientName;
    private Integer pageNum = 1;
    private Integer pageSize = 10;
}
