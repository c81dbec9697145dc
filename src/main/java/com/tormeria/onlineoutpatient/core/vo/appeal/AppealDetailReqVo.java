package com.tormeria.onlineoutpatient.core.vo.appeal;

import lombok.Data;

/**
 * 查看申诉详情入参
 */
@Data
public class AppealDetailReqVo {

    /** 申诉信息id */
    private String id;

    /** 订单id */
    private String orderId;

    /** 就诊id */
    private String admissionId;

    /** 医生id */
    private String doctorId;
}
