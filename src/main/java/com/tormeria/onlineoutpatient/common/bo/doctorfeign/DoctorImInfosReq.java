/*
 * Asks for IM data of several doctors at once under one application code.
 */
package com.tormeria.onlineoutpatient.common.bo.doctorfeign;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 查询医生IM信息
 */
@Data
public class DoctorImInfosReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null or empty list carries no doctor ids, and this class checks neither case.
     */
    @ApiModelProperty("医生id集合")
    private List<String> doctorIds;

    @ApiModelProperty("应用编码")
    private String appCode;
}
