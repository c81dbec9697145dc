/*
 * Carries the filters for a paged list query made on behalf of a doctor, adding doctor id, query
 * type, keyword, hospital code and drug type to the paging fields inherited from PageDTO.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import com.tormeria.onlineoutpatient.common.dto.PageDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @类名: ZkFbImInfoListDocReqVo
 */

@Data
public class ZkFbImInfoListDocReqVo extends PageDTO {
    @ApiModelProperty(value = "医生id")
    private String doctorId;

    /**
     * The annotation defines 0 as all records, with 1 and 2 narrowing the list; nothing here
     * rejects other values.
     */
    @ApiModelProperty(value = "查询类型 0.全部 1.代开方 2.待修改 ")
    private Integer queryType;

    @ApiModelProperty(value = "搜索参数")
    private String keyWord;

    @ApiModelProperty(value = "医院code")
    private String appCode;

    @ApiModelProperty(value = "药品类型")
    private String drugType;
}
