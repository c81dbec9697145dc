/*
 * Wraps a list of ranking rows with a single dataType (1 doctor ranking, 2 department reception
 * ranking) that applies to the whole list; the chained Lombok setters return this.
 */
package com.tormeria.onlineoutpatient.core.vo.dashboard;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.List;

@Data
@Accessors(chain = true)
public class DocDeptDateRankingResVO implements Serializable {
    private static final long serialVersionUID = 1L;

    List<DocDeptDateRankingVO> docDeptDateRankingVOList;

    @ApiModelProperty("1:医生数据排行  2:科室接诊量排行")
    private Integer dataType;
}
