/*
 * Lombok bean for one test item's result; the required flags in ApiModelProperty only document the
 * API model and are not enforced at runtime.
 */
package his.pojo.vo.report.datas;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 检验报告明细(单个检验项结果)
 */
@Data
public class LisReportListResData {
    @ApiModelProperty("检验项CODE")
    private String itmCode;
    @ApiModelProperty("检验项英文缩写")
    private String itmEng;
    @ApiModelProperty(value = "检验项名称", required = true)
    private String itmName;
    /**
     * Whatever itmType says, itmRes below is always a string, so an N result must be parsed before
     * any numeric use.
     */
    @ApiModelProperty("结果类型,(N-数字, X-文本, S-标准备注, V-微生物)")
    private String itmType;
    @ApiModelProperty(value = "结果", required = true)
    private String itmRes;
    @ApiModelProperty(value = "结果单位", required = true)
    private String itmUnit;
    @ApiModelProperty(value = "结果参考范围", required = true)
    private String itmRanges;
    /**
     * Not marked required, unlike itmName, itmRes, itmUnit and itmRanges.
     */
    @ApiModelProperty("危机值提醒 （偏高/偏低/）正常则留空")
    private String itmCrises;
}
