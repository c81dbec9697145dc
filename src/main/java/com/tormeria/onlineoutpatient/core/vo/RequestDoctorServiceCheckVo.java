package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * 请求查询医生服务校验信息
 */
@Data
public class RequestDoctorServiceCheckVo {

    /**
     * 医生Id
     */
    private String doctorId;

    /**
     * 问诊类型
     */
    private Integer servType;
    /**
     * 科室id
     */
    private String deptId;

    /**
     * 机构id
     */
    private String organId;

}
