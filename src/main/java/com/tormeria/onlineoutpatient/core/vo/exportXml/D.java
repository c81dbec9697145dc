/*
 * Holds one visit-reason entry: a reason code, its name, and a code telling whether it is the main
 * reason.
 */
package com.tormeria.onlineoutpatient.core.vo.exportXml;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data

public class D {

    /**
     * 就诊原因编码
     */
    @ApiModelProperty(value = "就诊原因编码")
    private String d01C;

    /**
     * 就诊原因名称
     */
    @ApiModelProperty(value = "就诊原因名称")
    private String d01N;

    /**
     * 是否主要就诊原因编码
     */
    @ApiModelProperty(value = "是否主要就诊原因编码")
    private String d02C;

}
