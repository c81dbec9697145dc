// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 一条群聊推送消息
 */
@Data
public class PushGroupMsgDataVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 动作类型 */
    private String actionType;

    /** 接收账号 */
    private List<AccountVO> toAccount;

    /** 消息内容 */
    private String message;

    /** 同步标志 */
    private Long syncFlag;
}
