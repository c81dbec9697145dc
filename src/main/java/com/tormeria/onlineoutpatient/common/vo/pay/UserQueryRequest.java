/*
 * Request to query a user by authorisation code and openId within the organ given by its code.
 */
package com.tormeria.onlineoutpatient.common.vo.pay;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class UserQueryRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("授权码")
    private String qrcode;

    @ApiModelProperty("openId")
    private String openid;

    @ApiModelProperty("机构编码")
    private String organCode;

}
