/*
 * Holds two strings plus a boxed Integer regStatus that stays null unless set; Lombok generates
 * the accessors.
 */
package com.tormeria.onlineoutpatient.core.vo.hisVo;

import lombok.Data;

@Data
public class OrderStatusVo {

    /**
     * 医院编码
     */
    private String clinicCode;

    /**
     * 挂号流水号
     */
    private String regId;

    /**
     * 状态编码    TODO 未知
     */
    private Integer regStatus;
}
