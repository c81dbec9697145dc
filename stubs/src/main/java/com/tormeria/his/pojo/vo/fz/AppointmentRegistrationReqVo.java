// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.fz;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * HIS预约挂号请求
 */
@Data
public class AppointmentRegistrationReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 就诊方式 */
    private String consultationMode;

    /** 科室编码 */
    private String departmentsCode;

    /** 医生工号 */
    private String doctorCode;

    /** 是否开票 */
    private String invoicing;

    /** 是否排班 */
    private String isSchedule;

    /** 医保编码 */
    private String medicalInsCode;

    /** 订单号 */
    private String orderNo;

    /** HIS患者id(卡号) */
    private String patientId;

    /** 支付流水号 */
    private String paySerial;

    /** 支付时间 */
    private String payTime;

    /** 支付方式 */
    private String payType;

    /** 挂号类型 */
    private String registrationType;

    /** 排班日期 */
    private String scheduleDate;

    /** 交易号 */
    private String transactionNo;

    /** 实付金额 */
    private BigDecimal paymentMoney;

    /** 总金额 */
    private BigDecimal totalAmunt;
}
