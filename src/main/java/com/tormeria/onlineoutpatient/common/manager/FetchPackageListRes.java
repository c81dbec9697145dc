/*
 * Splits service packages into an available list and a disabled list of ServicePackageInfo items.
 */
package com.tormeria.onlineoutpatient.common.manager;

import com.tormeria.onlineoutpatient.common.vo.ServicePackageInfo;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 服务包列表
 */
@Data
public class FetchPackageListRes implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Neither list has a default, so each stays null until it is set.
     */
    @ApiModelProperty("可用")
    private List<ServicePackageInfo> availableList;

    @ApiModelProperty("停用")
    private List<ServicePackageInfo> disabledList;
}
