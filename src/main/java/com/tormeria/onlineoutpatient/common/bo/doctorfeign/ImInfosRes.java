/*
 * Carries one doctor's IM account and its application code, identified by both a doctor id and a
 * user id. It is a serializable response bean whose accessors come from Lombok @Data.
 */
package com.tormeria.onlineoutpatient.common.bo.doctorfeign;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * IM账号信息
 */
@Data
public class ImInfosRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("用户id")
    private String userId;

    @ApiModelProperty("IM账号")
    private String imAccount;

    @ApiModelProperty("IM应用编码")
    private String imAppCode;

    @ApiModelProperty("医生姓名")
    private String doctorName;
}
