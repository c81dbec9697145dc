package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * CommonPhrasesReqVo: type 0 adds a phrase, type 1 edits the phrase of the given id; the other
 * fields are copied into CommonPhrasesEntity.
 */
@Data
public class CommonPhrasesReqVo {

    /**
     * A boxed Integer, so an unset type arrives as null, not 0.
     */
    private Integer type;

    private String id;

    private String docCode;

    private String division;

    private String title;

    private String content;

    private Integer status;
}
