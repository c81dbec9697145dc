package com.tormeria.onlineoutpatient.core.vo.nczk.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 医生出诊查询参数
 */
@Data
public class ZkbgQuerySittingDTO {
    /**
     * 医生姓名
     */
    @ApiModelProperty(value = "医生姓名")
    private String doctorName;
    /**
     * 医生手机号
     */
    @ApiModelProperty(value = "医生手机号")
    private String doctorPhone;
}
