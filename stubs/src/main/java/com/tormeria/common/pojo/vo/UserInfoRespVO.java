// Stand-in for the outside library com.tormeria.common (user-center common jar): only the members this project calls.
package com.tormeria.common.pojo.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户中心用户信息
 */
@Data
public class UserInfoRespVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户id */
    private String userId;

    /** 业务数据id (医生为医生id) */
    private String dataId;

    /** 账号 */
    private String accountNo;
}
