/*
 * Response carrying a patient's name, appointment date and schedule range as strings, plus the
 * medical-record template sections.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

/**
 * 获取患者详情基本信息返回参数
 **/
@Data
public class GetDoctorWebImPatientMedicalDetailVoRes {

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("预约日期")
    private String scheduleDate;

    /**
     * The codes 0 to 3 are held as text, not as a number.
     */
    @ApiModelProperty("排班类型0 上午 1下午  2 全天 3夜间门诊")
    private String scheduleRange;

    @ApiModelProperty("病例模版")
    private List<MedicalSortVo> medicalUserFills;
}
