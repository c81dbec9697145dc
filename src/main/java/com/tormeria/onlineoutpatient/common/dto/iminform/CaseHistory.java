/*
 * Case details for a visit, shown in an IM card: service type and code, patient card type, fund
 * type, medical record number, tag, condition description and question, department, contact phone,
 * previous department and doctor, a visit message, and the record fields the card displays.
 */
package com.tormeria.onlineoutpatient.common.dto.iminform;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import java.util.List;
import lombok.Data;

/**
 * 病情资料
 */
@Data
public class CaseHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admissionId;

    @ApiModelProperty("业务类型")
    private Integer servType;

    @ApiModelProperty("服务编码")
    private String servCode;

    @ApiModelProperty("卡类型")
    private String patCardType;

    @ApiModelProperty("费别")
    private String fundType;

    @ApiModelProperty("病历号")
    private String medicalRecordNo;

    @ApiModelProperty("标签")
    private String tagName;

    @ApiModelProperty("病情描述")
    private String description;

    @ApiModelProperty("问题")
    private String question;

    @ApiModelProperty("科室名称")
    private String deptName;

    @ApiModelProperty("联系电话")
    private String telphone;

    @ApiModelProperty("上次就诊科室")
    private String lastDeptName;

    @ApiModelProperty("上次就诊医生")
    private String lastDoctorName;

    @ApiModelProperty("就诊信息")
    private String visiteMsg;

    /**
     * Elements are MedicalSortVo from the shared sysinfocloudcommon library, one for each record
     * field shown on the card.
     */
    @ApiModelProperty("卡片展示的病历字段")
    private List<MedicalSortVo> medicalUserFills;
}
