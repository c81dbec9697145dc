/*
 * Asks for the notification settings of one doctor in one institution for one service type.
 */
package com.tormeria.onlineoutpatient.common.bo.doctorfeign;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 查询通知参数
 */
@Data
public class QueryInfoParamsReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("机构id")
    private String organId;

    /**
     * This is a boxed Integer, so it is null when the caller leaves it out.
     */
    @ApiModelProperty("服务类型")
    private Integer serviceType;
}
