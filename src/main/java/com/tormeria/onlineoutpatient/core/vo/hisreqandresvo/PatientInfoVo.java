/*
 * HIS patient record with every field a String, birthDay included. Any date handling is left to
 * the caller, and the card number field is spelled cardNO.
 */
package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import lombok.Data;

/**
 * PatientInfoVo
 */
@Data
public class PatientInfoVo {

    private String birthDay;

    private String cardNO;

    private String sex;

    private String phone;

    private String name;

    private String pactCode;

    private String idCard;

    private String address;
}
