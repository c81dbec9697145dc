/*
 * Holds the filter criteria for an order-list query and adds them to the paging fields inherited
 * from PageDTO; Lombok's @Data generates the getters, setters, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.onlineoutpatient.common.dto.PageDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 查询订单列表所需的筛选条件
 */
@Data
public class RequestManageOrderListVo extends PageDTO {

    private Integer status;

    /**
     * 应用编码
     */
    private String appCode;

    private Integer dateType;

    private Integer doctorType;

    /**
     * The time range bounds are kept as plain strings, and nothing here checks their format.
     */
    private String timeStart;

    private String timeEnd;

    /**
     * 医院ID
     */
    private String hospitalId;

    /**
     * 搜索框参数
     */
    private String searchParams;

    private String userId;

    /**
     * 服务类型
     */
    private Integer servType;

    /**
     * 科室id
     */
    private Integer deptId;

    /**
     * 支付类型
     */
    private Integer fundType;

    /**
     * 订单来源
     */
    private Integer orderSouce;

    /**
     * 小程序渠道
     */
    private String smallProgramSource;

    @ApiModelProperty("药商id")
    private String pharmaceuticalCompanyId;

    @ApiModelProperty("药商名称")
    private String pharmaceuticalCompanyName;

    @ApiModelProperty("药店id")
    private String storeCode;

    @ApiModelProperty("药房名称")
    private String storeName;

    /**
     * The annotation describes only codes 1 and 3.
     */
    @ApiModelProperty("订单类型1：电商3：极速购药")
    private Integer keepOrder;

    /**
     * These status codes, 1 to 4, are held as a String rather than an Integer like the other coded
     * fields.
     */
    @ApiModelProperty("开方状态(1.待开方 2.待审方 3.医生拒绝开方 4.处方已生成")
    private String preStatus;

    @ApiModelProperty("药品类型 【0-西药 1-中药】")
    private Integer drugType;

    @ApiModelProperty("是否医保标签")
    private Integer isMedicalInsLabel;

    @ApiModelProperty("权益和支持时效 1:月 2:季 3:半年 4:年")
    private Integer rightsAndInterests;

    /**附件状态:0-无附件；1-有附件*/
    private Integer attachStatus;
}
