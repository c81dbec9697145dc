// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.report;

import com.tormeria.his.pojo.vo.report.datas.GetReportListsData;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * HIS报告列表
 */
@Data
public class GetReportListsRes implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 报告 */
    private List<GetReportListsData> datas;
}
