/*
 * Carries one permission flag for each action that can be taken on a visit.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class AdmInfoAction implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive booleans default to false, so an unset flag reads as not allowed; Lombok names
     * their getters isCanAccept and so on.
     */
    @ApiModelProperty("是否可接诊")
    private boolean canAccept;

    @ApiModelProperty("是否可结束就诊")
    private boolean canEndAdm;

    @ApiModelProperty("是否可拒绝")
    private boolean canRefuse;

    @ApiModelProperty("是否可聊天")
    private boolean canTalk;

    @ApiModelProperty("是否可申诉")
    private boolean canAppeal;

    @ApiModelProperty("是否可评价")
    private boolean canReview;

    @ApiModelProperty("是否可开药")
    private boolean canDrug;

    @ApiModelProperty("是否可开处方")
    private boolean canPrescribe;

}
