// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.card;

import lombok.Data;

import java.io.Serializable;

/**
 * HIS就诊卡查询条件
 */
@Data
public class QueryCardInfoReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 证件号 */
    private String credNo;

    /** 证件类型 */
    private String credType;
}
