/*
 * Record summary with id, diagnosis, creation time, doctor and department, which can be built
 * empty or all at once.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
public class PatientMedicalRecordVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("病历id")
    private String recordId;

    @ApiModelProperty("诊断")
    private String tags;

    @ApiModelProperty("创建时间")
    private Date createTime;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("科室名称")
    private String deptName;

    /**
     * Needed because the five-argument constructor below removes Java's implicit default
     * constructor.
     */
    public PatientMedicalRecordVo() {
    }

    /**
     * Arguments follow the field declaration order; createTime is stored by reference, so later
     * changes to the passed Date show through.
     */
    public PatientMedicalRecordVo(String recordId, String tags, Date createTime, String doctorName, String deptName) {
        this.recordId = recordId;
        this.tags = tags;
        this.createTime = createTime;
        this.doctorName = doctorName;
        this.deptName = deptName;
    }

}
