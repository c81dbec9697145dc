/*
 * Paged lookup by doctorId and followupProvideId, defaulting to page 1 with 10 rows.
 */
package com.tormeria.health.management.server.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class DistributionRecordVO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String doctorId;
    private String followupProvideId;
    private Integer pageNum = 1;
    private Integer pageSize = 10;
}
