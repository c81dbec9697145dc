/*
 * Query by user id and app code over a time window whose start and end are passed as Strings.
 */
package com.tormeria.health.management.server.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ImHistoryMesReqVO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String userId;
    private String appCode;
    private String startTime;
    private String endTime;
}
