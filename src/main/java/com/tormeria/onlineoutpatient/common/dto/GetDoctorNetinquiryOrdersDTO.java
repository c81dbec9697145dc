/*
 * Query parameters for a paged lookup of a doctor's consultation orders, with paging offset and
 * size plus optional filters.
 */
package com.tormeria.onlineoutpatient.common.dto;

import java.util.List;

import lombok.Data;

/**
 * Lombok adds accessors, equality and toString; with no declared constructor, fields left unset
 * stay null.
 */
@Data
public class GetDoctorNetinquiryOrdersDTO {

    /**
     * 开始位置
     */
    private Integer startRow;

    /**
     * 每页显示条数
     */
    private Integer pageSize;

    /**
     * 医生Id
     */
    private String doctorId;

    /**
     * 问诊服务类型
     */
    private Integer servType;

    /**
     * 问诊单状态
     */
    private List<Integer> admStatus;
    /**
     * 订单状态
     */
    private Integer orderStatus;

    /**
     * 接诊类型
     */
    private Integer doctorType;

    /**
     * 医生签名
     */
    private String sign;

    /**
     * 应用编码
     */
    private String appCode;

    /**
     * 查询条件
     */
    private String searchParm;

    /**
     * 问诊单编号
     */
    private List<String> admIds;

}
