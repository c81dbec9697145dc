/*
 * Carries the request for locking a registration slot as plain strings: department, doctor, slot
 * date, registration fee, patient ID, person number and registration date, with Lombok @Data
 * generating accessors, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.business.doctorreceive.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Classname LockedNumDTO
 */
@Data
public class LockedNumDTO {

    @ApiModelProperty(value = "科室编码")
    private String deptCode;

    @ApiModelProperty(value = "医生编码")
    private String drCode;

    @ApiModelProperty(value = "号源日期")
    private String scheduleDate;

    /**
     * The fee is a String, so no numeric format or scale is checked here.
     */
    @ApiModelProperty(value = "挂号费")
    private String regFee;

    @ApiModelProperty(value = "患者ID")
    private String patnId;

    @ApiModelProperty(value = "人员编号")
    private String psnNo;

    @ApiModelProperty(value = "挂号日期")
    private String rgstDate;
}
