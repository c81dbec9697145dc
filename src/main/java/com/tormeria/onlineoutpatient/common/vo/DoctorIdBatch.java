/*
 * Wraps a list of doctor ids so a batch travels as one object; the list is null unless set.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class DoctorIdBatch implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id集合")
    private List<String> doctorIdList;

}
