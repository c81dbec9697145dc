/*
 * Carries one PACS report's patient, ordering, ward, review and findings data as a response
 * object. Lombok @Data generates the getters, setters, equals, hashCode and toString, and the
 * Swagger annotations only describe fields in the API docs without validating them.
 */
package his.pojo.vo.report;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * pacs报告单列表返回对象
 */
@Data
public class PacsReportListRes {

    @ApiModelProperty(value = "患者姓名", required = true)
    private String patientName;

    @ApiModelProperty(value = "报告单名称", required = true)
    private String reportName;

    @ApiModelProperty(value = "报告单编号", required = true)
    private String reportNo;

    @ApiModelProperty("病人唯一码")
    private String patientNo;

    /**
     * Codes are strings, so compare with "1" or "2" rather than numeric values.
     */
    @ApiModelProperty(value = "病人性别1 男 2 女", required = true)
    private String sex;

    /**
     * Kept as a string, so any arithmetic needs parsing first.
     */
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

    /**
     * Held as text with no enforced date format.
     */
    @ApiModelProperty(value = "报告审核日期", required = true)
    private String authTime;

    @ApiModelProperty(value = "报告审核者", required = true)
    private String authUser;

    /**
     * The flag is the text "Y" or "N", not a boolean.
     */
    @ApiModelProperty(value = "打印标志(报告是否已在科室打印)，Y-打印,N-未打印", required = true)
    private String print;

    @ApiModelProperty(value = "病人出生日期", required = true)
    private String patientDOB;

    @ApiModelProperty(value = "就诊类型(I-住院，O-门诊，E-急诊)", required = true)
    private String admType;

    @ApiModelProperty(value = "检查所见", required = true)
    private String checkDesc;

    @ApiModelProperty(value = "检查结果", required = true)
    private String checkResult;

    @ApiModelProperty("初步诊断")
    private String preliminaryDiagnosis;

    @ApiModelProperty("入院诊断")
    private String admissionDiagnosis;

    /**
     * With no initializer this stays null until set, so readers should handle null as well as an
     * empty list.
     */
    @ApiModelProperty(value = "检查结果图片" , required = false)
    private List<String> checkImages;

}
