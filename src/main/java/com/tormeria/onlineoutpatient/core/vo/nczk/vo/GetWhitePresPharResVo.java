/*
 * Pairs a hospital appCode and one drug supplier with the list of its pharmacy stores, each held
 * as a SaveWhitePresStoreVo.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class GetWhitePresPharResVo {

    @ApiModelProperty(value = "医院appCode")
    private String appCode;

    @ApiModelProperty(value = "药商id")
    private String pharmaceuticalCompanyId;

    @ApiModelProperty(value = "药商名称")
    private String pharmaceuticalCompanyName;

    /**
     * Left null unless set, since no empty list is created.
     */
    @ApiModelProperty(value = "药店信息")
    private List<SaveWhitePresStoreVo> saveWhitePresStoreVos;
}
