/*
 * Request body for changing a visit's prescription state, with the rejection remark and herbal
 * dosing details; Lombok @Data supplies its accessors, equals and toString.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class UpdatePreStatusReqVo {

    @ApiModelProperty("就诊id")
    private String admId;
    /**
     * Codes 1 to 4 arrive as strings, so compare them as text, not as numbers.
     */
    @ApiModelProperty("开方状态(1.待开方 2.待审方 3.医生拒绝开方  4.处方已生成)")
    private String status;
    @ApiModelProperty("处方id")
    private String mainId;
    @ApiModelProperty("不合理理由")
    private String verifyRemark;
    @ApiModelProperty("处方剂数")
    private Integer dosage;
    @ApiModelProperty("频次")
    private String frequency;
    @ApiModelProperty("煎煮法【中药必填】")
    private String prescriptionUsage;
    @ApiModelProperty("煎药方式")
    private Integer useMethod;
    @ApiModelProperty("药品数量")
    private String drugMap;

}
