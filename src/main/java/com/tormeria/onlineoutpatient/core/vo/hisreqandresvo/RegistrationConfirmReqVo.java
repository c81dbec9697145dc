/*
 * Request payload for confirming a registration, with @Data accessors; cost is a string, not a
 * number.
 */
package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import lombok.Data;

/**
 * @Description: 挂号-确认挂号
 */
@Data
public class RegistrationConfirmReqVo {


    private String carNo;

    private String clino;

    private String invoiceNo;

    private String payMode;

    private String cost;

    private String transInfo ;

}
