/*
 * Holds a token type and an access token string.
 */
package com.tormeria.onlineoutpatient.core.vo.mobile;

import lombok.Data;

/**
 * AccessTokenVo
 */
@Data
public class AccessTokenVo {

    private String tokenType;

    private String accessToken;
}
