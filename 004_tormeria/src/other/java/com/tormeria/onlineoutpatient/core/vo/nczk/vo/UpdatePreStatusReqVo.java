/*
 * Request body that changes a visit's prescription status, using the same four codes the list and
 * detail responses report in preStatus.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 修改处方状态
 */
@Data
public class UpdatePreStatusReqVo {

    @ApiModelProperty(value = "就诊id")
    private String admId;
    @ApiModelProperty(value = "开方状态(1.待开方 2.待审方 3.医生拒绝开方  4.处方已生成)")
    private String status;
    @ApiModelProperty(value = "处方id")
    private String mainId;
    @ApiModelProperty(value = "不合理理由")
    private String verifyRemark;

}
