/*
 * Plain carrier for a follow-up request, naming the staff member, the patient source type, a
 * serial number and the form to be sent.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
public class FollowVo {
    @ApiModelProperty("职工索引号")
    private String staffIndex;
    @ApiModelProperty("患者来源类型")
    private String sourceType;
    @ApiModelProperty("流水号")
    private String serialNo;
    @ApiModelProperty("待发送的表单主键")
    private String formId;
}
