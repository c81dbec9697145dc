package com.tormeria.onlineoutpatient.core.vo.hisVo;

import lombok.Data;

/**
 * @Description 复诊挂号请求参数
 **/

@Data
public class AppointmentRevisitReqVo {


    /**
     * 预约id，推荐传病人在his或平台上的号码如id卡号：[N|云提账号ID|1|1]
     */
    private String regId;
    /**
     * 就诊人患者卡号
     */
    private String patCardNo;
    /**
     * 就诊人卡号类型
     */
    private String patCardType;
    /**
     * 号源ID
     */
    private String schemaID;
    /**
     * 号源类型 0专家/1普通
     */
    private String schemaType;
    /**
     * 就诊日期
     */
    private String seeDate;
    /**
     * 号次规则代码（1，2，3）
     */
    private String reglevlCode;
    /**
     * 午次代码 1上午/2下午
     */
    private String noonCode;
    /**
     * 科室代码
     */
    private String deptCode;
    /**
     * 医生代码
     */
    private String doctCode;
    /**
     * 收取预约金
     */
    private String payFee;
    /**
     * 资金类型 1现金/2基本医保/3公医/4余额支付
     */
    private String fundType;
    /**
     * 医院标识符
     */
    private String hospFlag;

}
