/*
 * Looks up a doctor's service settings by doctor id, scoped to an organization by its code rather
 * than its id.
 */
package com.tormeria.onlineoutpatient.common.dto.workService;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生服务配置查询
 */
@Data
public class GetDocServiceConfigReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("机构编码")
    private String organCode;
}
