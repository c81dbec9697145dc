// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 创建IM群组请求
 */
@Data
public class IMCreatGroupReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 业务编码 */
    private String busiCode;

    /** 创建者用户id */
    private String createUser;

    /** 就诊id */
    private String treatmentId;

    /** 群成员 */
    private List<IMCreatGroupMemVO> members;
}
