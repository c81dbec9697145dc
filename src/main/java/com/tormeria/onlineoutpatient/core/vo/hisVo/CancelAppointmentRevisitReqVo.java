package com.tormeria.onlineoutpatient.core.vo.hisVo;

import lombok.Data;

/**
 * @Description 取消预约复诊请求参数
 **/

@Data
public class CancelAppointmentRevisitReqVo {


    /**
     * 预约编号
     */
    private String regId;

    /**
     * his退号凭证
     */
    private String clinicCode;
    /**
     * 就诊人患者卡号
     */
    private String patCardNo;
    /**
     * 就诊人卡号类型
     */
    private String patCardType;




}
