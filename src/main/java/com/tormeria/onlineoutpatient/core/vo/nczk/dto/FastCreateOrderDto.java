/*
 * Order creation data that holds every field of FastCreateOrderReqVo plus patientId, orderId,
 * admId, cardNo and an Integer type. drugs is a list of DrugReqDto and may be null or empty.
 * telphone and idCard are kept as given, with no checks in this class.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.dto;

import com.tormeria.onlineoutpatient.core.vo.DrugReqDto;
import java.util.List;
import lombok.Data;

/**
 * FastCreateOrderDto
 */
@Data
public class FastCreateOrderDto {

    private String patientId;

    private String orderId;

    private String admId;

    private String userId;

    private String cardNo;

    private Integer type;

    private String telphone;

    private String idCard;

    private String name;

    private String diagnosis;

    private List<DrugReqDto> drugs;

    private String storeCode;
}
