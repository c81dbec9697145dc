/*
 * Row pairing a visit id with a record's identity, status and author; status is an Integer, and
 * its description sits in a separate String that this class does not keep in step.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
public class QueryRecordsByTimeRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("病历id")
    private String recordId;

    @ApiModelProperty("病历名称")
    private String recordName;

    @ApiModelProperty("诊断")
    private String tags;

    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("状态描述")
    private String statusDesc;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    /**
     * A mutable Date that the Lombok getter returns by reference.
     */
    @ApiModelProperty("创建时间")
    private Date createTime;

}
