// Stand-in for the outside library com.tormeria.common (user-center common jar): only the members this project calls.
package com.tormeria.common.token;

import lombok.Data;

import java.io.Serializable;

/**
 * 令牌中的用户信息
 */
@Data
public class TokenJson implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户id */
    private String userId;
}
