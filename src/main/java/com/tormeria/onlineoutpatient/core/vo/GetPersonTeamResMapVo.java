/*
 * Declares a Lombok data class with no fields, so its instances carry no data.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

@Data
public class GetPersonTeamResMapVo {

}
