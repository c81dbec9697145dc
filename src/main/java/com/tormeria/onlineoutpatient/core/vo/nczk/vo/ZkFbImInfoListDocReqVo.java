/*
 * Paged search request for a doctor's list, filtered by query type, keyword and hospital; the
 * paging fields are inherited from PageDTO.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import com.tormeria.onlineoutpatient.common.dto.PageDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because callSuper is false, the generated equals and hashCode ignore the inherited paging
 * fields, so two requests that differ only by page compare equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ZkFbImInfoListDocReqVo extends PageDTO {
    /**
     * 医生id
     */
    @ApiModelProperty(value = "医生id")
    private String doctorId;

    /**
     * 查询类型 0.全部 1.代开方 2.待修改
     */
    @ApiModelProperty(value = "查询类型 0.全部 1.代开方 2.待修改 ")
    private Integer queryType;


    /**
     * 搜索参数
     */
    @ApiModelProperty(value = "搜索参数")
    private String keyWord;


    /**
     * 医院code
     */
    @ApiModelProperty(value = "医院code")
    private String appCode;

}
