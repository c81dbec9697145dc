// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 查询对方IM(SDK)账号的条件
 */
@Data
public class IMQueryTargetSdkAccountReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户id */
    private String userId;

    /** 业务编码 */
    private String busiCode;

    /** 应用编码 */
    private String appCode;

    /** 就诊id */
    private String treatmentId;
}
