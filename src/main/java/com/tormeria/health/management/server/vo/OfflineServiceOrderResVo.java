/*
 * Minimal reply for an offline service order, giving only its id and a numeric status.
 */
package com.tormeria.health.management.server.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class OfflineServiceOrderResVo implements Serializable {

    private static final long serialVersionUID = 1L;
    private Long id;
    private Integer status;
}
