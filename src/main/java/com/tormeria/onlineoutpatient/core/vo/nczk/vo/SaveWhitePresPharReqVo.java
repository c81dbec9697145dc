/*
 * Top of the white-list save request: a hospital appCode and a pharmaceutical company, then
 * pharmacies that each hold their authorised doctors, forming a three-level tree.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 保存处方白名单请求参数
 */
@Data
public class SaveWhitePresPharReqVo {
    @ApiModelProperty(value = "医院appCode")
    private String appCode;
    @ApiModelProperty(value = "药商id")
    private String pharmaceuticalCompanyId;
    @ApiModelProperty(value = "药商名称")
    private String pharmaceuticalCompanyName;
    @ApiModelProperty(value = "药店信息")
    private List<SaveWhitePresStoreVo> saveWhitePresStoreVos;
}
