/*
 * Describes one offline service a patient can still use from a package order: the remaining count,
 * the owning hospital and the expiry date as text.
 */
package com.tormeria.health.management.server.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class OfflineServiceResVo implements Serializable {

    private static final long serialVersionUID = 1L;
    private Long servicepkgOrderId;
    private Long serviceInfoId;
    private String servicepkgName;
    private String hospitalId;
    private Integer availableCount;
    private String expireDate;
}
