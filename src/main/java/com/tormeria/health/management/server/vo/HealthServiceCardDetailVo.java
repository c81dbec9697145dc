/*
 * Detail view of one service package card. It holds the package name, the doctor's id and name,
 * the hospital, the patient, the expiry time and the service items on the order.
 */
package com.tormeria.health.management.server.vo;

import com.tormeria.health.management.server.entity.ServicepkgOrderServiceInfoEntity;

import java.util.List;
import java.util.Date;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class HealthServiceCardDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Labelled as the service package order id. It is a Long, unlike the String ids used by the
     * follow-up types.
     */
    @ApiModelProperty(value = "服务包卡id（服务包订单id）")
    private Long servicepkgCardId;

    @ApiModelProperty(value = "服务包名称")
    private String servicepkgName;

    @ApiModelProperty(value = "医生id")
    private String servicerId;

    @ApiModelProperty(value = "医生姓名")
    private String servicerName;

    @ApiModelProperty(value = "医院名称")
    private String hospitalName;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    @ApiModelProperty(value = "到期时间")
    private Date expireTime;

    /**
     * Items are ServicepkgOrderServiceInfoEntity objects, so this response exposes whatever fields
     * that entity serializes.
     */
    @ApiModelProperty(value = "服务项列表")
    private List<ServicepkgOrderServiceInfoEntity> serviceList;
}
