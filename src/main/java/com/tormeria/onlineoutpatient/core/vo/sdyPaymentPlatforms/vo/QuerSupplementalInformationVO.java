/*
 * Wraps a single string, xid, the inquiry_admission id used to query supplemental information.
 */
package com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description 查询补充信息
 */
@Data
public class QuerSupplementalInformationVO {

    @ApiModelProperty(value = "inquiry_admission【id】")
    private String xid;
}
