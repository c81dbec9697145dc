/*
 * One pharmacy in the save request, together with its authorised doctors.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 保存白名单处方授权药店信息
 */
@Data
public class SaveWhitePresStoreVo {
    @ApiModelProperty(value = "药店id")
    private String storeCode;
    @ApiModelProperty(value = "药店名称")
    private String storeName;
    @ApiModelProperty(value = "医生信息")
    List<SaveWhitePresDoctorVo> saveWhitePresDoctorVos;
}
