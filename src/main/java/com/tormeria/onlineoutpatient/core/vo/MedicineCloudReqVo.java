/*
 * Carries an appCode and a list of order ids; the list may be null or empty.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.util.List;
import lombok.Data;

/**
 * MedicineCloudReqVo
 */
@Data
public class MedicineCloudReqVo {

    private String appCode;

    private List<String> orderIds;
}
