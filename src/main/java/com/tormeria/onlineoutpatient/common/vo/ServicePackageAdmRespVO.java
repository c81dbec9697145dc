/*
 * Response for a service-package item's visit: the visit id, the IM group and doctor IM account to
 * message through, and a numeric room number.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class ServicePackageAdmRespVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("IM群组id")
    private String groupId;

    @ApiModelProperty("医生IM账号")
    private String docImAccount;

    @ApiModelProperty("房间号")
    private Long roomNum;

}
