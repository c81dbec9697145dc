/*
 * Extends the order entity with a single admission id; Lombok generates the accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.onlineoutpatient.common.model.OrderEntity;

import lombok.Data;

@Data
public class GetAdmissionVo extends OrderEntity {

    private String admId;

}
