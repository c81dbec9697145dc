// Stand-in for the outside library com.tormeria.common (user-center common jar): only the members this project calls.
package com.tormeria.common.pojo.vo.card;

import lombok.Data;

import java.io.Serializable;

/**
 * 就诊卡详情
 */
@Data
public class CardDetailRespVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 就诊卡id */
    private String cardId;

    /** 卡类型名称 */
    private String cardTypeName;
}
