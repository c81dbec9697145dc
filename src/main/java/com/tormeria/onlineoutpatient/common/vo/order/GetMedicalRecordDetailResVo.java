/*
 * Response body for one medical record's detail: names of the doctor, department, patient and
 * hospital, the visit and order ids, the service type, and the treatment opinion with filled
 * entries. Lombok @Data generates the accessors that Jackson uses to serialize it.
 */
package com.tormeria.onlineoutpatient.common.vo.order;

import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class GetMedicalRecordDetailResVo {

    @ApiModelProperty(value = "医生名称")
    private String doctorName;

    @ApiModelProperty(value = "科室名称")
    private String deptName;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    @ApiModelProperty(value = "患者性别")
    private String gender;

    @ApiModelProperty(value = "就诊id")
    private String admId;

    @ApiModelProperty(value = "订单id")
    private String orderId;

    @ApiModelProperty(value = "患者年龄")
    private Integer age;

    @ApiModelProperty(value = "医院名称")
    private String hospitalName;

    @ApiModelProperty(value = "服务类型")
    private Integer servType;

    /**
     * Text form of the service type whose numeric code sits in servType; both fields share one API
     * description.
     */
    @ApiModelProperty(value = "服务类型")
    private String servTypeDesc;

    /**
     * Jackson writes this in GMT+8 using a date-only pattern, so the time of day is not sent.
     */
    @ApiModelProperty(value = "病历完成时间")
    @JsonFormat(timezone = "GMT+8",pattern = "yyyy-MM-dd ")
    private Date updateTime;

    @ApiModelProperty(value = "诊疗意见")
    private String medicalOpinion;

    private List<MedicalSortVo> medicalUserFills;


}
