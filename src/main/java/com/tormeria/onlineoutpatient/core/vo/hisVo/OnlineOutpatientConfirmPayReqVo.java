package com.tormeria.onlineoutpatient.core.vo.hisVo;

import lombok.Data;

/**
 * @Description 支付确认参数
 **/
@Data
public class OnlineOutpatientConfirmPayReqVo {
    /**
     * his平台退号凭证
     */
    private String clinicCode;

    /**
     * 预约编号
     */
    private String regId;
    /**
     * 云提订单编号  yuntaiPayNo
     */
    private String yuntaiPayNo;
    /**
     * 三方支付订单编号 thirdPayNo
     */
    private String thirdPayNo;
    /**
     * 支付时间
     */
    private Long payTimeLong;
    /**
     * 支付金额
     */
    private Double payFee;
    /**
     * 支付方式
     */
    private String payMode;
    /**
     * 就诊人患者卡号
     */
    private String patCardNo;
    /**
     * 就诊人卡号类型
     */
    private String patCardType;
    /**
     * 资金类型 1现金/2基本医保/3公医
     */
    private String fundType;

    /**
     * 医院标识符
     */
    private String hospFlag;

}
