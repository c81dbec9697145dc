/*
 * Holds one order line as plain string fields, each labelled for Swagger, and is nested as lists
 * in ExportXmlVo and PrescriptionRegulatoryInfoVo.
 */
package com.tormeria.onlineoutpatient.core.vo.exportXml;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class E {

    /**
     * The order item's code and name are kept in two separate fields, e03C and e03N.
     */
    @ApiModelProperty(value = "医嘱类型编码")
    private String e01;
    /**
     * 处方号
     */
    @ApiModelProperty(value = "处方号")
    private String e02;

    /**
     * 医嘱项目编码
     */
    @ApiModelProperty(value = "医嘱项目编码")
    private String e03C;
    /**
     * 医嘱项目名称
     */
    @ApiModelProperty(value = "医嘱项目名称")
    private String e03N;
    /**
     * 规格
     */
    @ApiModelProperty(value = "规格")
    private String e05;
}
