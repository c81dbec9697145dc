/*
 * Response carrying one offline service order together with its service package name and an
 * available count.
 */
package com.tormeria.health.management.server.vo;

import com.tormeria.health.management.server.entity.OfflineServiceOrderEntity;
import lombok.Data;

import java.io.Serializable;

@Data
public class AppointmentOrderDetailsResVo implements Serializable {

    private static final long serialVersionUID = 1L;
    private OfflineServiceOrderEntity order;
    private String servicepkgName;
    private Integer availableCount;
}
