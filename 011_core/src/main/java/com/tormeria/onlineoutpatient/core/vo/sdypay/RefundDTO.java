package com.tormeria.onlineoutpatient.core.vo.sdypay;

import com.tormeria.onlineoutpatient.core.vo.InsuSettlementReqDTO;
import lombok.Data;

/**
 * RefundDTO
 */
@Data
public class RefundDTO {

    private String medOrgOrd;

    private String totlRefdAmt;

    private InsuSettlementReqDTO insuSettlement;
}
