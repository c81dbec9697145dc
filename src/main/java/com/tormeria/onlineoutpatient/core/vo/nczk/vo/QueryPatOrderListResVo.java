/*
 * Holds one row of a patient prescription order list result. Lombok @Data generates the accessors,
 * equals, hashCode and toString. Most values are Strings, including the age and the status code.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 患者处方订单列表查询结果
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
    @ApiModelProperty(value = "开方状态(1.待开方 2.待审方 3.医生拒绝开方 4.处方已生成")
    private String preStatus;
    /**
     * From here on the fields have no ApiModelProperty, so Swagger shows them without a
     * description.
     */
    private String storeCode;
    private String storeName;
    private String pharmaceuticalCompanyId;
    private String pharmaceuticalCompanyName;
    private Integer drugType;
    private Integer isFixed;
    private String fixedId;
    private Integer dosage;
}
