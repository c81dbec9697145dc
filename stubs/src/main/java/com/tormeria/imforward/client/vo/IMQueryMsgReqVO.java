// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * IM历史消息查询条件
 */
@Data
public class IMQueryMsgReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 应用编码 */
    private String appCode;

    /** 用户id */
    private String userId;

    /** 业务编码 */
    private String businessCode;

    /** 消息类型 */
    private String msgType;

    /** 页码 */
    private Integer page;

    /** 每页条数 */
    private Integer pageSize;

    /** 就诊id列表 */
    private List<String> appointmentId;

    /** 排序 ASC/DESC */
    private String sortOrder;
}
