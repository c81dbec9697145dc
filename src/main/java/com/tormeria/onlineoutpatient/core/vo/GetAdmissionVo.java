/*
 * An OrderEntity plus the patient's visit code; equals and hashCode also compare the inherited
 * fields.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GetAdmissionVo extends OrderEntity {
    /**
     * 患者就诊代码
     */
    private String admId;
}
