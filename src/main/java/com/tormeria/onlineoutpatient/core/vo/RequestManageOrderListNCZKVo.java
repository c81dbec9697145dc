/*
 * Carries the filter criteria for a manage-order list query; Lombok's @Data generates the
 * accessors, equals, hashCode and toString, and Swagger annotations describe each field in the API
 * docs.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class RequestManageOrderListNCZKVo {
    /**
     * Dates are held as strings, and this class does not check their format.
     */
    @ApiModelProperty(value = "开始时间")
    private String beginDate;
    @ApiModelProperty(value = "结束时间")
    private String endDate;
    @ApiModelProperty(value = "状态 0.全部 2.进行中 4.已拒绝 7.已完成")
    private String status;
    @ApiModelProperty(value = "医院code")
    private String appCode;
    @ApiModelProperty(value = "药商id")
    private String pharmaceuticalCompanyId;
    @ApiModelProperty(value = "药商名称")
    private String pharmaceuticalCompanyName;
    @ApiModelProperty(value = "药店id")
    private String storeCode;
    @ApiModelProperty(value = "药房名称")
    private String storeName;
    /**
     * Integer rather than int, so it can stay null when omitted.
     */
    @ApiModelProperty(value = "订单类型1：电商3：极速购药")
    private Integer keepOrder;
    @ApiModelProperty(value = "开方状态(1.待开方 2.待审方 3.医生拒绝开方 4.处方已生成")
    private String preStatus;

    /**
     * Has no Swagger annotation, so the API docs give it no description.
     */
    private String searchParams;
    @ApiModelProperty(value = "药品类型")
    private Integer drugType;
    @ApiModelProperty(value = "是否医保标签")
    private Integer isMedicalInsLabel;
}
