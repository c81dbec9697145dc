/*
 * Upload request for one patient: id and name, app and organization, and a list of readings. The
 * readings carry no patient fields of their own, so all of them belong to this patient.
 */
package com.tormeria.health.management.server.vo;

import java.util.List;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ChronicUploadReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    @ApiModelProperty(value = "应用编码")
    private String appCode;

    @ApiModelProperty(value = "机构id")
    private String organId;

    @ApiModelProperty(value = "上报数据")
    private List<ChronicDataVO> dataList;
}
