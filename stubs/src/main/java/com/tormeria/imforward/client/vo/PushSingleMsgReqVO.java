// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 单聊推送请求
 */
@Data
public class PushSingleMsgReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 业务编码 */
    private String busiCode;

    /** 唯一id (就诊/会话id) */
    private String uniqueId;

    /** 消息 */
    private List<PushSingleMsgDataVO> msgData;
}
