/*
 * Holds the filters for an order list query; extending PageDTO adds that class's paging fields,
 * and Lombok @Data generates the accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.onlineoutpatient.common.dto.PageDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class RequestManageOrderListVo extends PageDTO {
    private Integer status;
    private String appCode;
    private Integer dateType;
    private Integer doctorType;
    /**
     * Time bounds stay raw strings; this class checks no format or order.
     */
    private String timeStart;
    private String timeEnd;
    private String hospitalId;
    private String searchParams;
    private String userId;
    @ApiModelProperty("2在线咨询/3在线复诊/7便民门诊")
    private Integer servType;
    private Integer deptId;
    private Integer fundType;
    private Integer orderSouce;
    private String smallProgramSource;
    private Integer attachStatus;
}
