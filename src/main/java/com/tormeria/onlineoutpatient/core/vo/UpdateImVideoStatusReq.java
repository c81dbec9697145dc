/*
 * Holds an admission id and a status string for updating IM video state.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * UpdateImVideoStatusReq
 */
@Data
public class UpdateImVideoStatusReq {

    private String admId;

    private String status;
}
