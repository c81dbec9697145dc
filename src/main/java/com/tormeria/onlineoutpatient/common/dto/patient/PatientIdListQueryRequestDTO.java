/*
 * Batch form of the card-number lookup: a list of card numbers whose patient ids are wanted in one
 * request.
 */
package com.tormeria.onlineoutpatient.common.dto.patient;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 按卡号批量查患者id
 */
@Data
public class PatientIdListQueryRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("卡号集合")
    private List<String> cardNoList;
}
