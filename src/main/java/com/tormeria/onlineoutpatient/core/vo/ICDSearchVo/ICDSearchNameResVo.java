package com.tormeria.onlineoutpatient.core.vo.ICDSearchVo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description ICD 诊断
 */

@Data
public class ICDSearchNameResVo {


    /**
     * ID
     */
    @ApiModelProperty("ID")
    private Integer xId;

    /**
     * ICD诊断编码
     */
    @ApiModelProperty("ICD诊断编码")
    private String icdCode;

    /**
     * ICD诊断副编码
     */
    @ApiModelProperty("ICD诊断副编码")
    private String icdEncode;

    /**
     * ICD诊断名称
     */
    @ApiModelProperty("ICD诊断名称")
    private String icdName;

    /**
     * ICD助记码
     */
    @ApiModelProperty("ICD助记码")
    private String icdMnemonic;






}
