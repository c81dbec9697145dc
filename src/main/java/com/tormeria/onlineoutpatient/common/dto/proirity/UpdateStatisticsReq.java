/*
 * Request to refresh a doctor's statistics within an application, identified by doctor id and
 * application code.
 */
package com.tormeria.onlineoutpatient.common.dto.proirity;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 更新医生统计
 */
@Data
public class UpdateStatisticsReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("应用编码")
    private String appCode;

    /**
     * Kept explicit because the two-argument constructor below would otherwise remove the implicit
     * no-arg constructor.
     */
    public UpdateStatisticsReq() {
    }

    public UpdateStatisticsReq(String doctorId, String appCode) {
        this.doctorId = doctorId;
        this.appCode = appCode;
    }
}
