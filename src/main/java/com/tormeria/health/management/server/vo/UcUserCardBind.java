/*
 * Records a binding between a patient and a user account, both held as string ids, and when it was
 * made.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class UcUserCardBind implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "用户id")
    private String userId;

    @ApiModelProperty(value = "绑定时间")
    private Date bindTime;
}
