/*
 * Filters medical records by admission, doctor, institution, patient, a time range and a set of
 * status codes.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 按时间查询病历
 */
@Data
public class QueryRecordsByTimeReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admissionId;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("患者id")
    private String patientId;

    /**
     * The times are Strings, so neither their format nor whether the start comes before the end is
     * checked here.
     */
    @ApiModelProperty("开始时间")
    private String startTime;

    @ApiModelProperty("结束时间")
    private String endTime;

    /**
     * This is a List, so it may hold repeated statuses. Null and empty are not told apart here.
     */
    @ApiModelProperty("状态集合")
    private List<Integer> statusList;
}
