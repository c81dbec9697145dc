/*
 * Request bean for listing a patient user's consultation records, scoped by user id and
 * application code.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 患者咨询记录查询
 */
@Data
public class PatAdvisoryRecordReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("用户id")
    private String userId;

    @ApiModelProperty("应用编码")
    private String appCode;
}
