/*
 * Request body for paging through a doctor's online inquiry orders; it extends PageDTO for the
 * paging fields, and Lombok generates its accessors and toString.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.ToString;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 查询医生网络问诊订单
 */
@Data
@ToString
public class QueryDoctorNetinquiryOrdersDTO extends PageDTO {

    /**
     * Bean Validation rejects null, empty or whitespace-only values, but only when the object is
     * actually validated.
     */
    @NotBlank
    @ApiModelProperty(value = "医生id")
    private String doctorId;

    private String appCode;

    /**
     * 医生类型
     */
    @NotNull(message = "医生类型不能为空")
    @ApiModelProperty("医生类型 1代表医生个人 2代表医生团队")
    private Integer docterType;

    /**
     * 就诊状态
     */
    @ApiModelProperty("就诊状态")
    private Integer admStatus;

    /**
     * 业务类型  在线咨询:2   在线复诊:3
     */
    @ApiModelProperty("业务类型 在线咨询:2 在线复诊:3")
    private Integer servType;

    private String searchParm;
}
