/*
 * Request bean for looking up an IM account by admission id and order id, with an IM app code
 * selecting the application.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * IM账号查询
 */
@Data
public class ImAccountDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admissionId;

    @ApiModelProperty("订单id")
    private String orderId;

    /**
     * The property text lists two codes, but the field is a plain string and enforces neither.
     */
    @ApiModelProperty("IM应用编码 EHOS_DOCTOR/EHOS_PATIENT")
    private String imAppCode;
}
