/*
 * Describes one organization and department where a doctor works and whether that service is
 * active.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class DocDoctorWorkplacesInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A Long here, while DoctorInfoVo keeps deptId as a String and DoctorListVo as an Integer, so
     * values moving between them need conversion.
     */
    @ApiModelProperty("科室id")
    private Long deptId;

    @ApiModelProperty("科室名称")
    private String deptName;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("机构名称")
    private String organName;

    @ApiModelProperty("服务状态 1 正常")
    private Integer serviceStatus;

}
