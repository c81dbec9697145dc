/*
 * Holds the parameters of a doctor search; Lombok's @Data supplies the getters, setters, equals,
 * hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.vo.recommService;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class SerachDoctorReq {

    @ApiModelProperty(value = "医院ID")
    private String organId;
    @ApiModelProperty(value = "医生ID")
    private String doctorId;
    @ApiModelProperty(value = "服务类型")
    private String serviceType;
    /**
     * Free-text search term; no length or format check happens here.
     */
    @ApiModelProperty(value = "搜索参数")
    private String searchParam;
    @ApiModelProperty(value = "就诊记录")
    private String admId;
}
