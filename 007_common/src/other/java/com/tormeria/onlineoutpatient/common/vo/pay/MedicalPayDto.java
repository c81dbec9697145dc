/*
 * Holds the inputs for starting a medical-insurance payment on a follow-up consultation order as
 * plain strings. Lombok @Data generates getters, setters, equals, hashCode and toString for every
 * field. The explicit no-argument constructor lets a framework create an empty instance and fill
 * it through the setters.
 */
package com.tormeria.onlineoutpatient.common.vo.pay;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description: 医保支付发起请求
 */
@Data
public class MedicalPayDto {
    @ApiModelProperty(value = "复诊订单号")
    private String orderId;

    @ApiModelProperty(value = "参保地医保区划")
    private String insuplcAdmdvs;

    @ApiModelProperty(value = "就医地医保区划")
    private String mdtrtareaAdmvs;

    @ApiModelProperty(value = "参保类型")
    private String insutype;

    @ApiModelProperty(value = "医保线上核验payAuthNo")
    private String payAuthNo;

    @ApiModelProperty(value = "人员姓名异地就医必填")
    private String psnName;

    @ApiModelProperty(value = "医保个人编号")
    private String psnNo;

    @ApiModelProperty(value = "经纬度 格式:经度,纬度如：118.096435,24.485407定位失败情况下传：0,0")
    private String uldLatlnt;

    @ApiModelProperty(value = "小程序授权openId")
    private String openId;

    /**
     * These four fields have no Swagger description, so generated API docs list only their names
     * and types.
     */
    private String psnType;
    private String organCode;
    private String qrcode;
    private String idNo;

    public MedicalPayDto() {
    }

}
