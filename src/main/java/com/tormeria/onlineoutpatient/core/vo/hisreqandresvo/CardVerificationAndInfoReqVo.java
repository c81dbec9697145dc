/*
 * HIS card verification request: card mark number and type, ID card, name, sex and birthday, all
 * as strings.
 */
package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import lombok.Data;

/**
 * CardVerificationAndInfoReqVo
 */
@Data
public class CardVerificationAndInfoReqVo {

    private String markNO;

    private String idCard;

    private String name;

    private String sex;

    private String birthday;

    private String markType;
}
