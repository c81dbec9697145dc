/*
 * Holds what a consultation card shows: a follow-up medical record id, the MedicalSortVo entries
 * displayed, the main complaint and the current history, with Lombok supplying the accessors.
 */
package com.tormeria.onlineoutpatient.common.vo;

import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 问诊卡片
 */
@Data
public class TreatmentCard {

	@ApiModelProperty(value = "复诊病例Id")
	private String medicalRecordId;

	@ApiModelProperty(value = "展示在卡片上的数据")
	List<MedicalSortVo> medicalUserFills;

	@ApiModelProperty(value = "主诉")
	private String mainSuit;

	@ApiModelProperty(value = "现病史")
	private String currentHistory;

}
