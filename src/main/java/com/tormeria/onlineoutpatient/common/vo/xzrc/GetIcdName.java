/*
 * Holds one ICD name string, and Lombok's @Data supplies its accessors.
 */
package com.tormeria.onlineoutpatient.common.vo.xzrc;

import lombok.Data;

@Data
public class GetIcdName {
    /**
     * icd名字
     */
    private String icdName;
}
