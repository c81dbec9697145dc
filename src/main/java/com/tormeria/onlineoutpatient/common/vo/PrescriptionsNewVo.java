package com.tormeria.onlineoutpatient.common.vo;

import lombok.Data;

import java.util.List;

/**
 * 处方信息数据
 */
@Data
public class PrescriptionsNewVo {

    /**
     * 处方号
     */
    private String prescriptionCode;

    /**
     * 处方类型
     */
    private String prescriptionType;

    /**
     * 开方时间
     */
    private String openTime;

    /**
     * 药品集合
     */
    private List<DrugsNewVo> drugsList;

}
