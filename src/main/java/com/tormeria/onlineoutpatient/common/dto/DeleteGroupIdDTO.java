/*
 * Identifies one patient group to delete by its id together with the doctor id, both Strings.
 * Accessors come from Lombok @Data.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 删除分组
 */
@Data
public class DeleteGroupIdDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("分组id")
    private String groupId;

    @ApiModelProperty("医生id(取自token)")
    private String doctorId;
}
