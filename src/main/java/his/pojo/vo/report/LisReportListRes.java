/*
 * Describes one lab report's header in an API response. It covers the patient, the ordering
 * department and doctor, the ward location and the specimen's timing, plus the list of result rows
 * in datas. Lombok's @Data generates all accessors and the object methods from these fields, so no
 * method is written by hand.
 */
package his.pojo.vo.report;

import his.pojo.vo.report.datas.LisReportListResData;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class LisReportListRes {
    @ApiModelProperty(value = "患者姓名")
    private String patientName;
    @ApiModelProperty(value = "报告单名称", required = true)
    private String reportName;
    @ApiModelProperty(value = "报告单编号", required = true)
    private String reportNo;
    @ApiModelProperty(value = "病人唯一码", required = true)
    private String patientNo;
    /**
     * Sex and age are text codes: sex uses "1" or "2", and age is documented as digits only, so a
     * caller must parse it before doing arithmetic.
     */
    @ApiModelProperty(value = "病人性别 1 男 2 女", required = true)
    private String sex;
    @ApiModelProperty(value = "病人年龄 纯数字", required = true)
    private String age;
    @ApiModelProperty(value = "开单科室", required = true)
    private String deptName;
    @ApiModelProperty(value = "开单医生", required = true)
    private String doctorName;
    @ApiModelProperty(value = "护理单元", required = true)
    private String wardName;
    @ApiModelProperty(value = "床号", required = true)
    private String bed;
    @ApiModelProperty(value = "病房号", required = true)
    private String room;
    @ApiModelProperty(value = "标本名称，如血清", required = false)
    private String specName;
    @ApiModelProperty(value = "标本接收时间 yyyy-MM-dd HH:mm:ss\n", required = true)
    private String recTime;
    @ApiModelProperty(value = "标本接收者", required = true)
    private String recUser;
    @ApiModelProperty(value = "报告审核时间")
    private String authTime;
    @ApiModelProperty(value = "报告审核者", required = true)
    private String authUser;
    @ApiModelProperty(value = "标本采集时间 yyyy-MM-dd HH:mm:ss\n", required = true)
    private String colTime;
    /**
     * This flag uses letter codes ("Y" or "N"), as admType does ("I", "O" or "E"), unlike the
     * numeric sex codes.
     */
    @ApiModelProperty(value = "打印标志(报告是否已在科室打印)，Y-打印,N-未打印")
    private String print;
    @ApiModelProperty(value = "病人出生日期")
    private String patientDOB;
    @ApiModelProperty(value = "就诊类型(I-住院，O-门诊，E-急诊)")
    private String admType;
    @ApiModelProperty(value = "初步诊断")
    private String preliminaryDiagnosis;
    @ApiModelProperty(value = "入院诊断")
    private String admissionDiagnosis;
    /**
     * datas is null until set, and the generated setter keeps the list reference it receives.
     */
    @ApiModelProperty(value = "响应对象列表，记录明细信息", required = true)
    private List<LisReportListResData> datas;
}
