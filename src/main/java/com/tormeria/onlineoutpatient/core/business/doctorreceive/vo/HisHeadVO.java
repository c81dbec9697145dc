/*
 * Lombok-generated data holder whose only field wraps a HisReturnVO.
 */
package com.tormeria.onlineoutpatient.core.business.doctorreceive.vo;

import lombok.Data;

@Data
public class HisHeadVO {
    private HisReturnVO hisReturnVO;
}
