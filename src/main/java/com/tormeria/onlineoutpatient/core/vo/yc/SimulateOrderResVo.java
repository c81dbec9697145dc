/*
 * Response holding the ids a simulated order produces: selection record, prescription header and
 * prescription ids.
 */
package com.tormeria.onlineoutpatient.core.vo.yc;

import lombok.Data;

@Data
public class SimulateOrderResVo {
    /**
     * 处方选方记录id
     */
    private String admId;
    /**
     * 处方表头id
     */
    private String mainId;
    /**
     * ids
     */
    private String prescriptionId;
}
