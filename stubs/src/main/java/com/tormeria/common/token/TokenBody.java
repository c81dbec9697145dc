// Stand-in for the outside library com.tormeria.common (user-center common jar): only the members this project calls.
package com.tormeria.common.token;

import lombok.Data;

import java.io.Serializable;

/**
 * The claims of a user-center access token: the user part (tokenJson) and its issue/expiry times
 * (epoch milliseconds; expireTime null or 0 = no expiry).
 */
@Data
public class TokenBody implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户信息 */
    private TokenJson tokenJson;

    /** 签发时间 (ms) */
    private Long createTime;

    /** 过期时间 (ms) */
    private Long expireTime;
}
