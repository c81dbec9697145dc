// Stand-in for the outside library com.tormeria.common (user-center common jar): only the members this project calls.
package com.tormeria.common.pojo.vo.card;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户就诊卡列表查询条件 (filled by copying QueryCardListByCardListDTO)
 */
@Data
public class UcCardListReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** APP编号 */
    private String appCode;

    /** 渠道编号 */
    private String channelCode;

    /** 用户id */
    private String userId;

    /** 医院编码 */
    private String organCode;

    /** 卡类型: 0 全部, 1 his卡 */
    private String cardType;
}
