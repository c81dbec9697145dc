/*
 * Holds the filters for a paged query of a patient's online consultation orders. It adds user,
 * patient, status, organization, service-type, ID-number and phone criteria to the fields
 * inherited from PageDTO.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates the getters, setters, toString, equals and hashCode. With callSuper set, equals
 * and hashCode also use PageDTO's own results, so the inherited fields count too.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class QueryPatientNetinquiryOrdersDTO extends PageDTO {

    @ApiModelProperty("用户id")
    private String userId;

    @ApiModelProperty("患者Id")
    private String patientId;

    @ApiModelProperty("订单状态 例如：未支付、已支付")
    private String orderStatus;

    @ApiModelProperty("咨询状态：例如：待接诊")
    private String admStatus;

    @ApiModelProperty("状态码")
    private Integer statusNum;

    @ApiModelProperty("机构编码")
    private String organId;

    private String appCode;

    @ApiModelProperty("业务类型 在线咨询:2 在线复诊:3 私人医生:188")
    private Integer servType;

    @ApiModelProperty("身份证号")
    private String credNo;

    @ApiModelProperty("权益手机号")
    private String benefitPhone;
}
