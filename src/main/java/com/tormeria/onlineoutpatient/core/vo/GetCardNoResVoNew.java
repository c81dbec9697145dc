/*
 * Result holding a card number and a card id, both strings, with Lombok accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * GetCardNoResVoNew
 */
@Data
public class GetCardNoResVoNew {

    private String cardNo;

    private String cardId;
}
