/*
 * Adds a list of Long department IDs to QueryFamousDotDTO's fields.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.onlineoutpatient.common.dto.QueryFamousDotDTO;
import lombok.Data;

import java.util.List;

/**
 * Generated equals and hashCode compare only depts, not inherited fields.
 */
@Data
public class QueryXGDoctorsDTO extends QueryFamousDotDTO {

    /**
     * 科室列表
     */
    private List<Long> depts;

}
