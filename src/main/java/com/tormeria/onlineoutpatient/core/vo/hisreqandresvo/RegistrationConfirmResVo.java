/*
 * Carries the single result string of a HIS registration confirmation.
 */
package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import lombok.Data;

/**
 * RegistrationConfirmResVo
 */
@Data
public class RegistrationConfirmResVo {

    private String result;
}
