/*
 * Detail response for one consultation, looked up by its id, combining patient data, diagnosis,
 * prescription id, drugs and IM data; its setters chain.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import com.tormeria.onlineoutpatient.core.vo.DrugReqDto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

/**
 * 根据问诊Id查询处方详情出参
 */
@Data
@Accessors(chain = true)
public class QueryPatOrderDetailResVo {

    @ApiModelProperty(value = "就诊id")
    private String admId;
    @ApiModelProperty(value = "患者姓名")
    private String patientName;
    @ApiModelProperty(value = "患者性别")
    private String patientSex;
    @ApiModelProperty(value = "患者年龄")
    private String patientAge;
    /**
     * Same four text codes as the list item, so the list and detail views report a visit's state
     * the same way.
     */
    @ApiModelProperty(value = "开方状态(1.待开方 2.待审方 3.医生拒绝开方 4.处方已生成")
    private String preStatus;
    @ApiModelProperty(value = "诊断")
    private String diagnosis;
    @ApiModelProperty(value = "处方id")
    private String mainId;
    /**
     * Each drug is a DrugReqDto; with no initializer the list stays null until a setter fills it.
     */
    private List<DrugReqDto> drugs;
    @ApiModelProperty(value = "IM相关信息")
    private ZKfbImInfoResVo imInfo;
    @ApiModelProperty(value = "备注")
    private String remark;
}
