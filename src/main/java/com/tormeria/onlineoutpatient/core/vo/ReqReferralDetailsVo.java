package com.tormeria.onlineoutpatient.core.vo;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 预就诊-转诊请求实体类
 */
@Data
public class ReqReferralDetailsVo {

    /**
     * 医生ID
     */
    @NotBlank
    private String doctorId;

    /**
     * 挂号流水号
     */
    @NotBlank
    private String admId;
}
