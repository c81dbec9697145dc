/*
 * Pairs a patient's card details with an activated benefit order number.
 */
package com.tormeria.onlineoutpatient.core.vo.mobile;

import com.tormeria.card.common.vo.CardDetailsInfoRespVO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class RegistPatientVo {

    /**
     * Package-private field, still exposed through Lombok's generated getter and setter.
     */
    @ApiModelProperty("就诊人信息")
    CardDetailsInfoRespVO patientInfo;
    /**
     * 激活权益订单号
     */
    @ApiModelProperty("激活权益订单号")
    private String activateOrderId;

}
