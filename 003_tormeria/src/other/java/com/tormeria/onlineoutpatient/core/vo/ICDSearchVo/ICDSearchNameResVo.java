package com.tormeria.onlineoutpatient.core.vo.ICDSearchVo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description ICD名称搜索响应VO
 **/
@Data
public class ICDSearchNameResVo {
    /**
     * ID
     */
    @ApiModelProperty(value = "ID")
    private String xId;

    /**
     * ICD诊断编码
     */
    @ApiModelProperty(value = "ICD诊断编码")
    private String icdCode;

    /**
     * ICD诊断副编码
     */
    @ApiModelProperty(value = "ICD诊断副编码")
    private String icdEncode;

    /**
     * ICD诊断名称
     */
    @ApiModelProperty(value = "ICD诊断名称")
    private String icdName;

    /**
     * ICD助记码
     */
    @ApiModelProperty(value = "ICD助记码")
    private String icdMnemonic;

}
