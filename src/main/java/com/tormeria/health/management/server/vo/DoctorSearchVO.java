/*
 * Paged keyword search request with session and user ids, defaulting to page 1 and 10 rows per
 * page.
 */
package com.tormeria.health.management.server.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class DoctorSearchVO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String sessionId;
    private String userId;
    private String keyword;
    private Integer pageNum = 1;
    private Integer pageSize = 10;
}
