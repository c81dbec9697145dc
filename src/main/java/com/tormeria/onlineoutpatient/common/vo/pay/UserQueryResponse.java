/*
 * User query result with name, certificate type and number, pay authorisation code and location,
 * all in snake_case fields.
 */
package com.tormeria.onlineoutpatient.common.vo.pay;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class UserQueryResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("姓名")
    private String user_name;

    @ApiModelProperty("证件类型")
    private String user_card_type;

    @ApiModelProperty("证件号")
    private String user_card_no;

    /**
     * Holds the same kind of value as payAuthNo in RequestContent, as user_longitude_latitude does
     * for setlLatlnt.
     */
    @ApiModelProperty("支付授权码")
    private String pay_auth_no;

    @ApiModelProperty("经纬度")
    private String user_longitude_latitude;

}
