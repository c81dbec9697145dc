package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * CommonPhrasesReqVo
 */
@Data
public class CommonPhrasesReqVo {

    private Integer type;

    private String docCode;

    private String division;
}
