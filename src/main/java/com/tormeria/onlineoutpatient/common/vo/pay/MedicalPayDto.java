/*
 * Carries the data for a medical-insurance payment of a follow-up visit order: insurance and
 * treatment regions, insurance type, the online verification payAuthNo, the person's name and
 * number, location and the mini-program openId. Lombok @Data generates the accessors, equals,
 * hashCode and toString, and no field has a validation constraint, so any of them may arrive null.
 */
package com.tormeria.onlineoutpatient.common.vo.pay;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class MedicalPayDto {

    /**
     * 复诊订单号
     */
    @ApiModelProperty("复诊订单号")
    private String orderId;
    /**
     * 参保地医保区划
     */
    @ApiModelProperty("参保地医保区划")
    private String insuplcAdmdvs;
    /**
     * 就医地医保区划
     */
    @ApiModelProperty("就医地医保区划")
    private String mdtrtareaAdmvs;
    /**
     * 参保类型
     */
    @ApiModelProperty("参保类型")
    private String insutype;
    /**
     * 医保线上核验payAuthNo
     */
    @ApiModelProperty("医保线上核验payAuthNo")
    private String payAuthNo;
    /**
     * 人员姓名异地就医必填
     */
    @ApiModelProperty("人员姓名异地就医必填")
    private String psnName;
    /**
     * 医保个人编号
     */
    @ApiModelProperty("医保个人编号")
    private String psnNo;
    /**
     * 经纬度 格式:经度,纬度如：118.096435,24.485407定位失败情况下传：0,0
     */
    @ApiModelProperty("经纬度 格式:经度,纬度如：118.096435,24.485407定位失败情况下传：0,0")
    private String uldLatlnt;
    @ApiModelProperty("小程序授权openId")
    private String openId;

    /**
     * These last three fields have no Swagger description, unlike the ones above.
     */
    private String psnType;
    private String organCode;
    private String qrcode;
}
