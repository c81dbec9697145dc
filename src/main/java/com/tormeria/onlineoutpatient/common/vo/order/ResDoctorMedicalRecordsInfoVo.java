/*
 * Medical record detail for a visit: order id, doctor, department and hospital names, service
 * type, the doctor's opinion, visit start and end times, and filled-in record items.
 */
package com.tormeria.onlineoutpatient.common.vo.order;

import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import lombok.Data;

@Data
public class ResDoctorMedicalRecordsInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("科室名称")
    private String deptName;

    @ApiModelProperty("医院名称")
    private String hospitalName;

    @ApiModelProperty("服务类型")
    private Integer servType;

    @ApiModelProperty("就诊意见")
    private String medicalOpinion;

    @ApiModelProperty("就诊开始时间")
    private Date startTime;

    @ApiModelProperty("就诊结束时间")
    private Date endTime;

    /**
     * Uses the same MedicalSortVo list type as GetMedicalRecordResVo, so one record's items can be
     * passed between the two views as they are.
     */
    @ApiModelProperty("病历填写项")
    private List<MedicalSortVo> medicalUserFills;

}
