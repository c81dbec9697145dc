/*
 * Response item for a delivery address tied to an online consultation order, with the address text
 * and contact phone.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class OutAddressResVO {
    private String addressId;
    private String commaAreaInfo;
    private String detailAddress;
    /**
     * Distance is held as text, so callers cannot rely on any numeric format.
     */
    private String deliveryDistance;
    private String mainId;
    @ApiModelProperty(value = "在线问诊订单id")
    private String orderId;
    private String telphone;
}
