// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.hospitalization.items;

import lombok.Data;

import java.io.Serializable;

/**
 * 一条住院费用明细
 */
@Data
public class GetOrdItemsResItems implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 费用(医嘱)类型 */
    private String feeType;

    /** 金额 */
    private String amount;
}
