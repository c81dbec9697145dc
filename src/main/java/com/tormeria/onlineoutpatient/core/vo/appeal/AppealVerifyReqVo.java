package com.tormeria.onlineoutpatient.core.vo.appeal;

import lombok.Data;

/**
 * 后台审核接口请求信息
 */
@Data
public class AppealVerifyReqVo {

    /**
     * 当前用户id
     */
    private String id;

    /**
     * 申诉信息id
     */
    private String verifyId;

    /**
     * 审核人
     */
    private String verifier;

    /**
     * 审核结果
     */
    private int status;

    /**
     * 拒绝理由
     */
    private String refuseReason;
}
