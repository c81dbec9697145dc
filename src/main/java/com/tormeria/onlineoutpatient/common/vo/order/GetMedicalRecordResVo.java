/*
 * One medical record of a visit and order: service type code and its text, record id, diagnosis,
 * chief complaint, the filled-in record items and the last update time.
 */
package com.tormeria.onlineoutpatient.common.vo.order;

import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import lombok.Data;

@Data
public class GetMedicalRecordResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("服务类型")
    private Integer servType;

    @ApiModelProperty("服务类型描述")
    private String servTypeDesc;

    @ApiModelProperty("病历id")
    private String medicalRecordId;

    /**
     * The diagnosis is held in a field named tags and the chief complaint in description, so
     * mapping code must follow the labels rather than the names.
     */
    @ApiModelProperty("诊断")
    private String tags;

    @ApiModelProperty("主诉")
    private String description;

    @ApiModelProperty("病历填写项")
    private List<MedicalSortVo> medicalUserFills;

    @ApiModelProperty("更新时间")
    private Date updateTime;

}
