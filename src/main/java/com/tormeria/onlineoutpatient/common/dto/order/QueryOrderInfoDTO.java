/*
 * Order query criteria that extend PageDTO, so paging fields come with each filter. Lombok
 * generates the accessors, equals, hashCode and toString for the fields declared here.
 */
package com.tormeria.onlineoutpatient.common.dto.order;

import com.tormeria.onlineoutpatient.common.dto.PageDTO;
import com.fasterxml.jackson.annotation.JsonIgnore;
import lombok.Data;

import java.util.List;

@Data
public class QueryOrderInfoDTO extends PageDTO {

    /**
     * Service type filter, passed through as an Integer with no range check here.
     */
    private Integer servType;

    /**
     * 0:默认值，电话咨询 1投诉咨询
     */
    private Integer doctorType;

    /**
     * 日期类型，1按月，2按天，
     */
    private Integer dateType;

    private String searchParams;

    /**
     * 订单状态集合
     */
    @JsonIgnore
    private List<Integer> statusList;

    /** 订单状态 */
    private Integer status;

    /** 权益类型 */
    private Integer rightsAndInterests;

    /**
     * The creation-time bounds are plain strings, and their format is not checked in this class.
     */
    private String createTimeStart;

    private String createTimeEnd;

    /**
     * Hospital ids arrive as one string, whereas admIds below is a list.
     */
    private String hospitalIds;

    /**
     * 0:未评价，1满意，2不满意
     */
    private Integer doctorScore;
    /**
     * 字符串类型，表示接口的来源，如：目前让接口默认传空字符“”表示his接口
     */
    private String appCode;

    /**
     * 科室id
     */
    private Integer deptId;

    private String  ownCost;

    /**
     * 1：普通挂号无需传递 ；2：线上复诊代配送处方
     */
    private Integer fundType;

    /**
     * 0：不是his接口的数据(线上处方)，1：是his接口的数据(有线处方)
     */
    private String isHis;
    private List<String> admIds;

    /**
     * 订单创建来源
     */
    private Integer orderSouce;

    /**
     * 小程序端来源
     */
    private String smallProgramSource;

    private String pharmaceuticalCompanyId;

    private String storeCode;

    private String preStatus;

    private Integer keepOrder;

    private Integer drugType;

    private Integer isMedicalInsLabel;
}
