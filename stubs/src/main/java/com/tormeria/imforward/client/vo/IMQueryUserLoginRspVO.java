// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * IM登录信息
 */
@Data
public class IMQueryUserLoginRspVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** SDK账号 */
    private String sdkAccount;

    /** 登录签名 */
    private String sig;
}
