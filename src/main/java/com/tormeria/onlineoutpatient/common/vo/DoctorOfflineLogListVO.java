/*
 * One row of a doctor's consultation log listing: doctor, hospital and department ids with display
 * names, plus the date, start, stop and duration, all kept as strings.
 */
package com.tormeria.onlineoutpatient.common.vo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Chained accessors make every generated setter return this, so a row can be built in one
 * expression.
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode
public class DoctorOfflineLogListVO {
    /**
     * 类型
     */
    private Integer drugType;

    /**
     * 医生id
     */
    private Long doctorId ;

    /**
     * 医生姓名
     */
    private String doctorName;
    /**
     * 医生手机号
     */
    private String doctorPhone;

    /**
     * 医院id
     */
    private Long hospitalId;

    /**
     * 医院名称
     */
    private String hospitalName;

    /**
     * 科室id
     */
    private Long deptId;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 日期
     */
    private String logDate;

    /**
     * 开始接诊时间
     */
    private String onlineTime;

    /**
     * 停止接诊时间
     */
    private String offLineTime;

    /**
     * 接诊时长
     */
    private String onlineDuration;
}
