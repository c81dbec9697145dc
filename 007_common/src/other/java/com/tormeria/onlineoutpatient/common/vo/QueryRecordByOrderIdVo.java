/*
 * Holds a patient record returned for an order as plain fields; Lombok @Data generates accessors,
 * equals, hashCode and toString, and nothing here checks or fills values.
 */
package com.tormeria.onlineoutpatient.common.vo;

import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class QueryRecordByOrderIdVo {
    private String recordId;
    private String patientName;
    private String cardNo;
    private String illnessTime;
    private Integer visited;
    //患者标签
    private String tags;
    //疾病描述
    private String description;
    //咨询问题
    private  String question;
    //图片地址
    private List<String> picUrls;
    //医院名称
    private String hospitalName;

    private String  idCard;


    @ApiModelProperty("病例")
    private List<MedicalSortVo> medicalUserFills;


    @ApiModelProperty("复诊病例")
    private List<MedicalSortVo> medicalUserFillsNew;

    /**
     * Drug details are one String, not a typed list like the two case lists above.
     */
    @ApiModelProperty("药品信息")
    private String drugReqDtos;

}
