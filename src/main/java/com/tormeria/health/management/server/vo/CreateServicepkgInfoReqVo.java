/*
 * Input for creating a service package: owning app and hospital, category, package name, serving
 * doctor, price, validity length with its unit, introduction, cover image and the list of service
 * items.
 */
package com.tormeria.health.management.server.vo;

import com.tormeria.health.management.server.entity.ServicepkgServiceInfoEntity;

import java.util.List;
import java.math.BigDecimal;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class CreateServicepkgInfoReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "应用编码")
    private String appCode;

    @ApiModelProperty(value = "医院id")
    private String hospitalId;

    @ApiModelProperty(value = "医院名称")
    private String hospitalName;

    @ApiModelProperty(value = "类目id")
    private Long categoryId;

    @ApiModelProperty(value = "服务包名称")
    private String servicepkgName;

    @ApiModelProperty(value = "医生id")
    private String servicerId;

    @ApiModelProperty(value = "医生姓名")
    private String servicerName;

    @ApiModelProperty(value = "服务包价格")
    private BigDecimal servicepkgPrice;

    /**
     * validPeriod is a count read in the unit given by validPeriodUnit, so 3 with a month unit
     * describes three months. The unit is free text, not an enum.
     */
    @ApiModelProperty(value = "有效期")
    private Integer validPeriod;

    @ApiModelProperty(value = "有效期单位(年/月/日)")
    private String validPeriodUnit;

    @ApiModelProperty(value = "服务包介绍")
    private String introduce;

    @ApiModelProperty(value = "封面图")
    private String coverImage;

    @ApiModelProperty(value = "服务项列表")
    private List<ServicepkgServiceInfoEntity> serviceList;
}
