package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class InfirmInformStatusRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("是否有权限")
    private Boolean hasPermission;

}
