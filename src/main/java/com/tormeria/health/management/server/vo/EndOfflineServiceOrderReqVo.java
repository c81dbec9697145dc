/*
 * Request to end an offline service appointment, identified by a required id, with an optional
 * remark.
 */
package com.tormeria.health.management.server.vo;

import javax.validation.constraints.NotNull;
import lombok.Data;

import java.io.Serializable;

@Data
public class EndOfflineServiceOrderReqVo implements Serializable {

    private static final long serialVersionUID = 1L;
    @NotNull(message = "预约id不能为空") private Long id;
    private String remark;
}
