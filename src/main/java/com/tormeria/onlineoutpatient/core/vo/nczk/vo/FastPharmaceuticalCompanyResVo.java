/*
 * Holds a pharmaceutical company's id and name strings.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;

/**
 * FastPharmaceuticalCompanyResVo
 */
@Data
public class FastPharmaceuticalCompanyResVo {

    private String pharmaceuticalCompanyName;

    private String id;
}
