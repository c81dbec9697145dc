package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @Desciption:预结算请求参数vo
 */
@Data
@ToString
@EqualsAndHashCode
public class PreSettlementReqVo {
    /**
     * 交易卡号
     */
    private String markNO;

    /**
     * 卡类型
     */
    private String markType;

    /**
     * 科室编码
     */
    private String deptCode;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 医生编码
     */
    private String doctCode;

    /**
     * 医生名称
     */
    private String doctName;

    /**
     * 挂号级别
     */
    private String regLeve;

    /**
     * 挂号级别名称
     */
    private String regLeveName;

    /**
     * 排班编码
     */
    private String schemaID;

    /**
     * 序号
     */
    private String orderID;

    /**
     * 午别
     */
    private String noonID;

    /**
     * 挂号类型
     */
    private String regType;

    /**
     * 是否同院区
     */
    private String hospFlag;

    /**
     * 自费标志
     */
    private String fundType;

    /**
     * 就诊人信息
     */
    private PatientInfoVo patientInfoVo;

    /**
     * 交易信息
     */
    private TransModelVo transModelVo;

    /**
     * 支付方式
     */
    private String payType;
}
