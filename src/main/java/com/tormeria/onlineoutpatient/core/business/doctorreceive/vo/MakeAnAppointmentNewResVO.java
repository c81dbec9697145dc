/*
 * Returns the registration result as strings: registration serial number, invoice number, morning
 * or afternoon session, department name and location, doctor name, visit sequence number and visit
 * count.
 */
package com.tormeria.onlineoutpatient.core.business.doctorreceive.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Classname MakeAnAppointmentNewResVO
 */
@Data
public class MakeAnAppointmentNewResVO {

    @ApiModelProperty(value = "挂号流水号")
    private String registerSn;

    @ApiModelProperty(value = "发票号")
    private String invoiceNo;

    @ApiModelProperty(value = "午别")
    private String amPm;

    @ApiModelProperty(value = "科室名称")
    private String deptName;

    @ApiModelProperty(value = "科室位置描述")
    private String deptLocDesc;

    @ApiModelProperty(value = "医生名称")
    private String doctorName;

    @ApiModelProperty(value = "看诊序号")
    private String seeNo;

    @ApiModelProperty(value = "就诊次数")
    private String times;
}
