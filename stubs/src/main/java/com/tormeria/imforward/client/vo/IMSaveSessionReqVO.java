// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 保存IM会话请求
 */
@Data
public class IMSaveSessionReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 业务编码 */
    private String busiCode;

    /** SDK类型 */
    private Short sdkType;

    /** 就诊id */
    private String treatmentId;

    /** 业务节点编码 */
    private String busiNodeCode;

    /** 是否保存 */
    private Boolean saveType;

    /** 会话成员 */
    private List<IMSessionMemberVO> memberList;
}
