package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ReportReq {

    /** What: 就诊卡号 */
    /** DataType: string */
    /** Required: 二选一 */
    @ApiModelProperty("就诊卡号")
    private String cardNo;

    /** What: 患者id */
    /** DataType: string */
    /** Required: 二选一 */
    @ApiModelProperty("患者id ( 就诊卡号和患者id二选一)")
    private String patientId;

    /** What: 报告类型 1.检验报告 2.检查报告（不传则全部类型返回） */
    /** DataType: string */
    /** Required: 非必填 */
    @ApiModelProperty("报告类型 1.检验报告 2.检查报告（不传则全部类型返回）")
    private String reportType;

    /** What: 住院号 */
    /** DataType: string */
    @ApiModelProperty("住院号")
    private String inhosNo;

    /** What: 查询类型 0-门诊 1-住院 */
    /** DataType: Integer */
    @ApiModelProperty("查询类型 0-门诊 1-住院")
    private Integer queryType;

    /** What: 申请单号 */
    /** DataType: string */
    @ApiModelProperty("申请单号")
    private String applyNo;

    /** What: 开始日期 */
    /** DataType: String */
    @ApiModelProperty("开始日期")
    private String beginTime;

    /** What: 结束日期 */
    /** DataType: String */
    @ApiModelProperty("结束日期 格式为YYYY-MM-DD")
    private String endTime;

    /** What: 就诊流水号 */
    /** DataType: String */
    @ApiModelProperty("就诊流水号")
    private String admId;
}
