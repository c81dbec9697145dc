// Stand-in for the outside library com.tormeria.sysinfocloudcommon (sysinfo-cloud common jar): only the members this project calls.
package com.tormeria.sysinfocloudcommon.vo.medical;

import lombok.Data;

import java.io.Serializable;

/**
 * 排好序的一项病历填写内容
 */
@Data
public class MedicalSortVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 字段关键字 (如 historyMedication) */
    private String keywords;

    /** 字段值 */
    private Object value;

    /** 展示信息类型 */
    private Integer titleType;

    /** 是否在病历卡片展示 1 是 */
    private Integer isCard;
}
