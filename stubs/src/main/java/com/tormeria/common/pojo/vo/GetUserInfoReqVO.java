// Stand-in for the outside library com.tormeria.common (user-center common jar): only the members this project calls.
package com.tormeria.common.pojo.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户中心用户信息查询条件
 */
@Data
public class GetUserInfoReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 应用编码 */
    private String appCode;

    /** 渠道编码 */
    private String channelCode;

    /** 用户类型 0 患者 1 医生 */
    private Short userType;

    /** 用户id */
    private String userId;
}
