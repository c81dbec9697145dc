/*
 * Request filter holding an app code, hospital id, start and end date strings and a search
 * keyword.
 */
package com.tormeria.onlineoutpatient.common.dto;

import lombok.Data;

@Data
public class DoctorOfflineLogListDTO {
    private String appCode;//appCode
    private Long hospitalId; //医院id
    private String  startData;//开始日期
    /**结束日期*/
    private String endData;
    /**输入关键字*/
    private String selectText;
}
