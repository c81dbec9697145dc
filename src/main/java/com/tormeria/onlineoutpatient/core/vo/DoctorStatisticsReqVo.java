/*
 * Query parameters: type, service codes, seq, status, Long department and hospital ids, a doctor
 * id list, end time, app code, and page number and size.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.util.List;
import lombok.Data;

/**
 * DoctorStatisticsReqVo
 */
@Data
public class DoctorStatisticsReqVo {

    private String type;

    private String serviceCodes;

    private Integer seq;

    private Integer status;

    private Long deptId;

    private Long hospitalId;

    private Integer pageNum;

    private Integer pageSize;

    private List<String> doctorIds;

    private String endTime;

    private String appCode;
}
