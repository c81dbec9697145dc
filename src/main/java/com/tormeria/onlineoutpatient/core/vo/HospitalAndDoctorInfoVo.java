/*
 * Holds ids and names of hospital, department and doctor, an Integer service type and a BigDecimal
 * price, each described for Swagger through ApiModelProperty. Lombok @Data generates the getters
 * and setters used when values are copied in and out by property name.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 排班所属医院、科室、医生信息及问诊价格（由排班记录拷贝，再拷贝到每天的 HospitalAndCountVo）
 */
@Data
public class HospitalAndDoctorInfoVo {

    @ApiModelProperty("医院id")
    private String hospitalId;

    @ApiModelProperty("医院名称")
    private String hospitalName;

    @ApiModelProperty("科室id")
    private String deptId;

    @ApiModelProperty("科室名称")
    private String deptName;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("服务类型")
    private Integer servType;

    @ApiModelProperty("问诊价格")
    private BigDecimal price;
}
