/*
 * Quick order request: patient identity and phone, userId, a DrugReqDto list, storeCode and
 * diagnosis text. The list may be null or empty.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import com.tormeria.onlineoutpatient.core.vo.DrugReqDto;
import java.util.List;
import lombok.Data;

/**
 * FastCreateOrderReqVo
 */
@Data
public class FastCreateOrderReqVo {

    private String idCard;

    private String name;

    private String telphone;

    private String userId;

    private List<DrugReqDto> drugs;

    private String storeCode;

    private String diagnosis;
}
