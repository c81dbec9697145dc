/*
 * Carries the detail of one patient's online consultation as a single flat object, adding doctor,
 * department, visit window, schedule slot, payment, medical-record, evaluation and prescription
 * data to the fields inherited from AdvisoryDetailVo. Lombok's @Data generates the getters,
 * setters, equals, hashCode and toString, so the class holds no logic of its own and each field is
 * filled and read by outside code.
 */
package com.tormeria.onlineoutpatient.common.vo;

import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class PatAdvisoryDetailVo extends AdvisoryDetailVo {

    private String doctorId;

    private String admId;


    private String orderId;

    private Date nowTime;

    private String bizSysSeq;

    private Integer voStatus;

    private Date admStartTime;

    private Date admEndTime;

    private String doctorName;

    private Integer doctorType;

    private Integer servType;

    private String servCode;

    private String deptId;

    private String deptName;

    private String portrait;

    private String titleName;

    private String organName;

    private String merchantSeq;

    private Date patTime;

    private String payMethod;

    private String docImAccount;

    private String patImAccount;

    private String organCode;

    private Integer patientFinish;

    private String patientId;

    private String medicalRecordId;

    @ApiModelProperty(value = "号源日期")
    private String scheduleDate;

    @ApiModelProperty(value = "排班类型 0 上午 1下午  2 全天 3夜间门诊")
    private Integer scheduleRange;

    @ApiModelProperty(value = "时段开始时间")
    private String startTime;

    @ApiModelProperty(value = "时段结束时间")
    private String endTime;

    @ApiModelProperty(value = "当前剩余条数")
    private Integer currentNum;

    @ApiModelProperty(value = "总条数")
    private Integer totalNum;

    @ApiModelProperty(value = "医生名称")
    private String lastDoctorName;

    @ApiModelProperty(value = "部门名称")
    private String lastDeptName;

    @ApiModelProperty(value = "病例详情")
    private String medicalDetail;

    private List<MedicalSortVo> medicalUserFills;

    /**
     * These four amounts, like price and discount, are held as strings, so any sum, comparison or
     * rounding needs the caller to parse them first.
     */
    @ApiModelProperty(value = "账户支付金额")
    private String payCost;

    @ApiModelProperty(value = "统筹金额")
    private String pubCost;

    @ApiModelProperty(value = "总费用")
    private String totCost;

    @ApiModelProperty(value = "现金支付金额")
    private String ownCost;

    private UserEvaluationVO userEvaluationVO;

    private String price;


    /**
     * Only this date has a Jackson format: it is written as minutes in GMT+8, so a refund at
     * 09:05:42 UTC appears as "... 17:05" with the seconds dropped. The other Date fields follow
     * the mapper's default handling.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm",timezone = "GMT+8")
    private Date refundTime;

    private String fundType;

    private String day;

    @ApiModelProperty(value = "优惠金额")
    private String discount;

    private String regLeve;
    
    private String recordId;

    @ApiModelProperty("是否有病例 1有  -1没有")
    private Integer isMedicalRecord;

    @ApiModelProperty("病例id")
    private String followUpId;

    @ApiModelProperty("处方id null表示没有处方")
    private List<String> prescriptIds;


    @ApiModelProperty(value = "发票地址")
    private String invoicePicture;

    @ApiModelProperty(value = "职称英文名")
    private String titleEnglishName;
}
