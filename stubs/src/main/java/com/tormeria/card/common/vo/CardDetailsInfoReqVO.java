// Stand-in for the outside library com.tormeria.card (card service API jar): only the members this project calls.
package com.tormeria.card.common.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 就诊卡详情查询条件: 卡id或卡号(患者主索引号)
 */
@Data
public class CardDetailsInfoReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 就诊卡id */
    private String cardId;

    /** 卡号 */
    private String cardNo;

    /** 渠道编码 */
    private String channelCode;
}
