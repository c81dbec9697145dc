/*
 * Carries one non-blank order number for checking whether a registration can be activated.
 */
package com.tormeria.onlineoutpatient.core.vo;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 判断是否能激活挂号
 */

@Data
public class ActivityRegisteredReqVo {
    @NotBlank(message = "单号")
    private String orderSeq;
}
