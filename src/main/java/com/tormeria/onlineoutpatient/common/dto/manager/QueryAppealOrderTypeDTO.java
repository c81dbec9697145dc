/*
 * Carries one visit's admission id, which bean validation rejects when null, empty or whitespace
 * only.
 */
package com.tormeria.onlineoutpatient.common.dto.manager;

import lombok.Data;

import javax.validation.constraints.NotBlank;

/**
 * 查询就诊单 类型Dto
 */
@Data
public class QueryAppealOrderTypeDTO {

    @NotBlank(message = "就诊id不能为空")
    private String admissionId;
}
