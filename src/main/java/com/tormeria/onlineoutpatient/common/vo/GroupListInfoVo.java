/*
 * Repeats the group id and name with a patient count added, without inheriting from
 * GroupBaseInfoVo.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class GroupListInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("分组id")
    private String groupId;

    @ApiModelProperty("分组名称")
    private String groupName;

    /**
     * An Integer, so a missing count is null, not 0.
     */
    @ApiModelProperty("分组人数")
    private Integer patientCount;

}
