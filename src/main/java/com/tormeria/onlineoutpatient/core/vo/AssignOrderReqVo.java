/*
 * Request pairing a doctorId with an admId; Lombok @Data generates accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

@Data
public class AssignOrderReqVo {
    /**
     *医生id
     */
    private String doctorId;
    /**
     *就诊id
     */
    private String admId;
}
