/*
 * Pages through doctors on a platform, narrowed by hospital and partition code. pageNum and
 * pageSize carry no defaults, so they are null unless the client sends them.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class InteractDoctorsReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "平台code")
    private String appCode;

    @ApiModelProperty(value = "医院id")
    private String hospitalId;

    @ApiModelProperty(value = "分区编码")
    private String partitionCode;

    @ApiModelProperty(value = "页码")
    private Integer pageNum;

    @ApiModelProperty(value = "每页条数")
    private Integer pageSize;
}
