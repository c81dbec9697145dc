/*
 * Query parameters for listing a doctor's advisory records, with paging inherited from PageDTO.
 * statusTypes is @JsonIgnore, so JSON can neither set nor show it; only its setter fills it.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import com.tormeria.onlineoutpatient.common.dto.PageDTO;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import lombok.Data;

@Data
public class DocAdvisoryRecordReq extends PageDTO {

    private String doctorId;

    /**
     * 查询类型
     */
    private Integer queryType;

    private String keyWord;

    /**
     * 状态的集合
     */
    @JsonIgnore
    private Integer[] statusTypes;

    private Integer servType;

    /** 就诊ID集合 */
    private List<String> admIds;

    /**
     * 系统来源
     */
    private String appCode;
}
