/*
 * HIS card verification response. The card number, fund type, pact code and name, and address are
 * all strings.
 */
package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import lombok.Data;

/**
 * CardVerificationAndInfoResVo
 */
@Data
public class CardVerificationAndInfoResVo {

    private String cardNO;

    private String fundType;

    private String pactCode;

    private String pactName;

    private String address;
}
