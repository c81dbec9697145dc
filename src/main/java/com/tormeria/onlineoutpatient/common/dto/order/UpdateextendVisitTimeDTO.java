/*
 * Request to extend a visit: the admission id, the new end time, and how many extra consultations
 * to add.
 */
package com.tormeria.onlineoutpatient.common.dto.order;

import io.swagger.annotations.ApiModelProperty;
import com.fasterxml.jackson.annotation.JsonFormat;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

/**
 * 延长就诊时间
 */
@Data
public class UpdateextendVisitTimeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    /**
     * Jackson reads and writes this as yyyy-MM-dd HH:mm:ss in GMT+8, whatever the server's default
     * time zone.
     */
    @ApiModelProperty("延长至时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date extendTime;

    @ApiModelProperty("增加的问诊次数")
    private Integer count;
}
