/*
 * Gathers the doctor identifiers and display names needed for an IM notice about one doctor.
 */
package com.tormeria.onlineoutpatient.common.bo.iminform;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生IM通知信息
 */
@Data
public class DoctorImInformInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    /**
     * This is distinct from doctorId, and each field holds its own kind of id.
     */
    @ApiModelProperty("医生用户id")
    private String doctorUserId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("机构名称")
    private String organName;
}
