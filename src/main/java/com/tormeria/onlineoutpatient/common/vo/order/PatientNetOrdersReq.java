/*
 * Paged query for a patient's online orders, filtered by organ, patient and user id.
 */
package com.tormeria.onlineoutpatient.common.vo.order;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class PatientNetOrdersReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("用户id")
    private String userId;

    /**
     * Page number and page size are boxed Integers, so either is null when the caller omits it.
     */
    @ApiModelProperty("页码")
    private Integer pageNum;

    @ApiModelProperty("每页条数")
    private Integer pageSize;

}
