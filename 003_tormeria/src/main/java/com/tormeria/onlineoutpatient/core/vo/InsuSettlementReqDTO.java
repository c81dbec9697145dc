package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * InsuSettlementReqDTO
 */
@Data
public class InsuSettlementReqDTO {

    private String psnSetlway;
}
