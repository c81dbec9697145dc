// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * IM会话成员
 */
@Data
public class IMSessionMemberVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 应用编码 */
    private String appCode;

    /** 医生标识 */
    private String doctorId;

    /** 患者标识 */
    private String patientId;

    /** 用户id */
    private String userId;
}
