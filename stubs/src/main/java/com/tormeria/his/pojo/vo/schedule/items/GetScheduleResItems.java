// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.schedule.items;

import lombok.Data;

import java.io.Serializable;

/**
 * 一条HIS排班号源
 */
@Data
public class GetScheduleResItems implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 剩余号源 */
    private Integer regAvailable;

    /** 诊查费 */
    private String diagFee;

    /** 挂号费 */
    private String regFee;
}
