/*
 * Represents one department a doctor practices in, as a name and an id.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 医生执业信息（坐诊科室）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetDoctorWorkInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The all-args constructor takes deptName before deptId. Both are Strings, so swapped
     * arguments compile silently, and reordering these fields changes that order.
     */
    @ApiModelProperty("科室名称")
    private String deptName;

    @ApiModelProperty("科室id")
    private String deptId;
}
