package com.tormeria.onlineoutpatient.common.dto;

import lombok.Data;

import java.util.List;

/**
 * 查询医生问诊单传参 DTO
 */
@Data
public class GetDoctorNetinquiryOrdersDTO {

    /** 从第几条开始，主要用于分页*/
    private Integer startRow;

    /** 每页显示几条数据*/
    private Integer pageSize;

    /** 医生id*/
    private String doctorId;

    /** 问诊类型：1-复诊单；2-新开单；3-转诊，4-会诊*/
    private Integer servType;

    /** 问诊单状态：2-待接诊，3-问诊中，8-待评价，9-已完结   */
    private List<Integer> admStatus;

    /** 稍后处理标识：1-是；0-否*/
    private Integer orderStatus;

    /** 医生类型: 1-普通医生；2-门诊总建议场景中不区分医生类型, 0-全部*/
    private Integer doctorType;

    /** 签名*/
    private String sign;

    /** 应用编码*/
    private String appCode;

    /** 模糊查询参数*/
    private String searchParm;

}
