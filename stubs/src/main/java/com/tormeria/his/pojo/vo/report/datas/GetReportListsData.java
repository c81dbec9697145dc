// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.report.datas;

import lombok.Data;

import java.io.Serializable;

/**
 * 一条检验检查报告
 */
@Data
public class GetReportListsData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 报告单号 */
    private String reportNo;

    /** 报告名称 */
    private String reportName;

    /** 报告类型 */
    private String reportType;

    /** 报告日期 */
    private String reportDate;
}
