/*
 * Patient payload holding one BaseinfoEntity and a list of Insuinfo entries, so one person can
 * carry several enrolments.
 */
package com.tormeria.onlineoutpatient.common.vo.pay;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class YbPatientInfoResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("基本信息")
    private BaseinfoEntity baseinfo;

    @ApiModelProperty("参保信息")
    private List<Insuinfo> insuinfo;

}
