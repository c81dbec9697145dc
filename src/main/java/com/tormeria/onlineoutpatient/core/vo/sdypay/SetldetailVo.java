/*
 * Lombok bean of three strings; fundPayamt is text, so parse it before summing.
 */
package com.tormeria.onlineoutpatient.core.vo.sdypay;

import lombok.Data;

/**
 * 结算明细
 */
@Data
public class SetldetailVo {

    private String fundPayType;

    private String fundPayTypeName;

    private String fundPayamt;
}
