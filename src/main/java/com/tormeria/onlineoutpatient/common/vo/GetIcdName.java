/*
 * Holds one ICD name string, with accessors, equals, hashCode and toString generated by Lombok's
 * @Data.
 */
package com.tormeria.onlineoutpatient.common.vo;

import lombok.Data;

@Data
public class GetIcdName {

    private String icdName;
}
