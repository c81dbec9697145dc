/*
 * Paging request for a visit's IM message history, keyed by the visit id.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ZkbgQueryImInfoReqVo {

    @ApiModelProperty(value = "就诊id")
    private String admId;

    /**
     * Initialisers give 100 rows per page and zero-based page 0 unless set.
     */
    @ApiModelProperty(value = "【选填】每页条数，默认每页100条" ,example = "【选填】每页条数，默认每页100条")
    private Integer pageSize = 100;

    @ApiModelProperty(value = "【选填】页码，默认从第0页开始" ,example = "【选填】页码，默认从第0页开始")
    private Integer pageNum = 0;
}
