/*
 * deptId is a Long while doctorId and organId are strings; type and deptId are boxed and may be
 * null.
 */
package com.tormeria.onlineoutpatient.core.vo.workservice;

import lombok.Data;

/**
 * 医生端修改服务公告
 */
@Data
public class UpdateNoticeVo {

    private String doctorId;

    private String organId;

    private Long deptId;

    private Integer type;

    private String notice;
}
