/*
 * Response item for the consultation order list; Lombok @Data generates accessors, equals,
 * hashCode and toString, and every field, age and date included, is a String.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 查询问诊列表 出参
 */
@Data
public class QueryPatOrderListResVo {

    @ApiModelProperty(value = "就诊Id")
    private String admId;
    @ApiModelProperty(value = "下单时间")
    private String orderDate;
    @ApiModelProperty(value = "医生姓名")
    private String doctorName;
    @ApiModelProperty(value = "患者姓名")
    private String patientName;
    @ApiModelProperty(value = "患者性别")
    private String patientSex;
    @ApiModelProperty(value = "患者年龄")
    private String patientAge;
    @ApiModelProperty(value = "药品信息")
    private String drug;
    /**
     * The status is kept as text, "1" to "4", the same codes UpdatePreStatusReqVo sends in its
     * status field.
     */
    @ApiModelProperty(value = "开方状态(1.待开方 2.待审方 3.医生拒绝开方 4.处方已生成")
    private String preStatus;

}
