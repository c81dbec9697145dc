/*
 * Describes one drug line as four free-text Strings: name, usage instructions, spec and quantity.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class DrugsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("药品名称")
    private String drugName;

    @ApiModelProperty("用法用量")
    private String drugFrequence;

    @ApiModelProperty("规格")
    private String spec;

    /**
     * Quantity is a String, so no numeric check or arithmetic happens here; parse it before
     * summing.
     */
    @ApiModelProperty("数量")
    private String num;

}
