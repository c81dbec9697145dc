package com.tormeria.onlineoutpatient.core.vo;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * im账号信息创建请求vo
 * @Title: ImAccountReqVo
 */
@Data
public class ImAccountReqVo {
    /**
     * 就诊人ID
     */
    private String admissionId;
    /**
     * 订单ID
     */
    private String orderId;
    /**
     * IM应用编码
     */
    @NotBlank(message = "IM应用编码不能为空")
    private String imAppCode;
    /**
     * 医生编码
     */
    private String doctorId;
}
