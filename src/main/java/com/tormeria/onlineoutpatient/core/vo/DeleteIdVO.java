/*
 * Request body carrying a single string id, with Lombok accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * DeleteIdVO
 */
@Data
public class DeleteIdVO {

    private String id;
}
