/*
 * Holds one labelled medical-record entry for display: a title, a value of any type and a
 * display-type code.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @类名: ZkMedicalSortVo
 */
@Data
@Builder
@AllArgsConstructor
public class ZkMedicalSortVo {
    @ApiModelProperty(value = "病例记录name")
    private String titleContent;

    /**
     * value is typed Object, so its JSON shape depends on whatever object is stored in it.
     */
    @ApiModelProperty(value = "病例记录值")
    private Object value;

    @ApiModelProperty(value = "展示信息类型")
    private Integer titleType;
}
