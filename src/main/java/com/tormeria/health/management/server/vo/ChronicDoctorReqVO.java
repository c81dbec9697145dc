/*
 * Doctor-side filter for chronic-disease data: doctor, app and organization, an optional patient
 * name, an explicit patient id list, a handling status and paging.
 */
package com.tormeria.health.management.server.vo;

import java.util.List;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ChronicDoctorReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "医生id")
    private Long doctorId;

    @ApiModelProperty(value = "应用编码")
    private String appCode;

    @ApiModelProperty(value = "机构id")
    private String organId;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    /**
     * Lets a caller restrict results to several patients at once.
     */
    @ApiModelProperty(value = "筛选的患者id")
    private List<String> patientIds;

    @ApiModelProperty(value = "数据状态 0待处理 1已处理")
    private Integer status;

    /**
     * Unlike the appointment request, pageNum and pageSize have no defaults and stay null unless
     * sent.
     */
    @ApiModelProperty(value = "页码")
    private Integer pageNum;

    @ApiModelProperty(value = "每页条数")
    private Integer pageSize;
}
