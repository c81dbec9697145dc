/*
 * Maps a row of inquiry_package_admission, one patient's use of a bought service package with a
 * doctor in an organization. It links the package order and item with a medical record and tracks
 * a total count against a remaining count.
 */
package com.tormeria.onlineoutpatient.common.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 服务包就诊
 */
@Data
@TableName("inquiry_package_admission")
public class PackageAdmissionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    @TableId(type = IdType.ID_WORKER_STR)
    private String xId;

    @ApiModelProperty("服务包订单id")
    private String pkgOrderId;

    @ApiModelProperty("服务包项目id")
    private String pkgItemId;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生类型")
    private Integer doctorType;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("病历id")
    private String medicalRecordId;

    @ApiModelProperty("服务时长")
    private Integer servTime;

    @ApiModelProperty("总次数")
    private Integer totalNum;

    /**
     * Counts what is left of totalNum, e.g. a total of 5 with 2 used leaves 3.
     */
    @ApiModelProperty("剩余次数")
    private Integer pkgCurrentNum;

    @ApiModelProperty("状态")
    private Integer status;

    /**
     * Hand-written so the bean property stays xId instead of Lombok's XId.
     */
    public String getxId() {
        return xId;
    }

    public void setxId(String xId) {
        this.xId = xId;
    }
}
