package com.tormeria.onlineoutpatient.common.vo.admission;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class MedicalRecordsVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("邀请码id")
    private String inviteCodeId;

}
