/*
 * Returns a visit's end time together with a current time, so remaining time is their difference.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
public class AdmDateVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊结束时间")
    private Date edTime;

    @ApiModelProperty("当前时间")
    private Date nowTime;

}
