/*
 * Holds the fields for creating a self-pay payment order as a plain data object; Lombok's @Data
 * generates getters, setters, equals, hashCode and toString, and Swagger's @ApiModelProperty
 * documents each field for the API, marking the first three as required.
 */
package com.tormeria.onlineoutpatient.common.vo.pay;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class MyselfPayCreateOrderVo {

    @ApiModelProperty( value = "支付订单号" , required = true )
    private String ordNo;

    /**
     * The amount is in fen, a hundredth of a yuan, so 12.50 yuan is sent as 1250.
     */
    @ApiModelProperty( value = "支付金额 单位: 分" , required = true )
    private BigDecimal amt;

    @ApiModelProperty( value = "业务订单号[示例机构商户必填]" , required = true )
    private String bsOrdNo;

    @ApiModelProperty( value = "备注" )
    private String desc;

    @ApiModelProperty( value = "用户标识(微信)")
    private String openId;

    @ApiModelProperty( value = "患者ID"  )
    private String patientId;

    @ApiModelProperty( value = "患者姓名"  )
    private String patientName;

    /**
     * Business type codes are kept as strings, from "1" outpatient to "4" physical exam; nothing
     * here checks that a value is in range.
     */
    @ApiModelProperty( value = "示例机构商户业务信息\n" +
            "1 门诊\n" +
            "2 住院\n" +
            "3 急诊\n" +
            "4 体检"
            )
    private String busTye;

    @ApiModelProperty( value = "示例机构商户业务信息\n" +
            "1 门诊挂号\n" +
            "2 门诊缴费\n" +
            "3 住院预交金\n" +
            "4 核酸缴费\n" +
            "5 门诊挂账\n" +
            "6 门诊取号\n" +
            "7 住院缴费\n" +
            "8 体检缴费"
            )
    private String busSubTye;

    @ApiModelProperty( value = "示例机构商户业务信息\n" +
            "1 总院\n" +
            "2 示例分部"
            )
    private String hospitalAreaTye;

    /**
     * The payment source code runs from "1" self-service kiosk to "4" official account, and is not
     * checked either.
     */
    @ApiModelProperty( value = "示例机构商户业务信息\n" +
            "1 自助机\n" +
            "2 窗口\n" +
            "3 小程序\n" +
            "4 公众号"
            )
    private String paySource;
}
