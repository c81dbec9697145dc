/*
 * Request for the drug list, filtered by codes, drug type and name.
 */
package com.tormeria.onlineoutpatient.common.vo.his;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class QueryDrugListReq {

    /**
     * Each code is wrapped in an object holding one drugCode field.
     */
    @Data
    public static class QueryDrugListItemReqVO {
        @ApiModelProperty("药品编码，传空查全部")
        private String drugCode;
    }

    @ApiModelProperty("药品编码，传空查全部")
    private List<QueryDrugListItemReqVO> drugCodes;

    @ApiModelProperty("药品类型:1=西药,2=中成药,3=中药")
    private String drugType;

    @ApiModelProperty("药品名称")
    private String drugName;

}
