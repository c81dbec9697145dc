/*
 * Carries one doctor schedule entry in a schedule query response: visit date and time range,
 * hospital area, doctor and department, fees, slot counts, status and optional time-slot details.
 * Lombok @Data generates the accessors, equals, hashCode and toString. The Swagger annotations
 * only document each field, so this class does not enforce required=true.
 */
package com.tormeria.onlineoutpatient.core.vo.gn;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * The generated equals and hashCode compare every field, including the nested list, so two entries
 * with the same scheduleId but different slot counts are not equal.
 */
@Data
public class GetScheduleResItems {

    @ApiModelProperty(value = "医生排版资源唯一id", required = true)
    private String scheduleId;
    @ApiModelProperty(value = "排班类型  1 普通门诊  2网络门诊 3联合门诊 默认1", required = true)
    private Integer scheduleType;
    /**
     * The date stays plain text and is never parsed here, so its format is only a documented
     * convention.
     */
    @ApiModelProperty(value = "医生出诊日期yyyy-MM-dd HH:mm:ss", required = true)
    private String admDate;
    /**
     * Codes are held as text here, so compare with "0" to "3", not integers. scheduleStatus and
     * isAppend are also text, while scheduleType and isTimeArrange are Integer.
     */
    @ApiModelProperty(value = "医生出诊时段 0 上午 1下午  2 全天 3夜间门诊", required = true)
    private String admTimeRange;
    @ApiModelProperty(value = "院区名称")
    private String hospitalArea;
    @ApiModelProperty(value = "院区编码")
    private String hospitalAreaCode;
    @ApiModelProperty(value = "医生代码", required = true)
    private String docCode;
    @ApiModelProperty(value = "医生名字", required = true)
    private String docName;
    @ApiModelProperty(value = "科室代码", required = true)
    private String locCode;
    @ApiModelProperty(value = "科室名称", required = true)
    private String locName;
    /**
     * Fees are strings and must be parsed before any arithmetic.
     */
    @ApiModelProperty(value = "挂号费用", required = true)
    private String regFee;
    @ApiModelProperty(value = "诊疗费用")
    private String diagFee;
    @ApiModelProperty(value = "医生职称编码")
    private String regTitleCode;
    @ApiModelProperty(value = "医生职称名称 医师 主治医师 副主任医生 主任医生")
    private String regTitleName;
    @ApiModelProperty(value = "号源级别编码", required = true)
    private String scheduleLevelCode;
    @ApiModelProperty(value = "号源级别名称  副教授、教授、一级专家、二级专家", required = true)
    private String scheduleLevelName;
    @ApiModelProperty(value = "一级科室编码(可为空，为空时，值为locCode)")
    private String locTypeCode;
    @ApiModelProperty(value = "一级科室名称(可为空，为空时，值为locName)")
    private String locTypeName;
    @ApiModelProperty(value = "就诊地址")
    private String admLocation;
    @ApiModelProperty(value = "可用号源数", required = true)
    private Integer regAvailable;
    @ApiModelProperty(value = "总号数")
    private Integer regTotal;
    @ApiModelProperty(value = "起始号数")
    private String appStartNo;
    @ApiModelProperty(value = "1 正常  2停诊  3 替诊  4更新", required = true)
    private String scheduleStatus;
    @ApiModelProperty(value = "被替诊医生的排班id")
    private String replaceScheduleId;
    @ApiModelProperty(value = "是否分时段号源 0 否  1  是", required = true)
    private Integer isTimeArrange;
    @ApiModelProperty(value = "是否可以加号 0 否  1  是")
    private String isAppend;

    /**
     * The list has no initializer, so it is null until set and must be checked before iterating.
     */
    @ApiModelProperty(value = "分时段号源明细")
    private List<TimeArrangeItems> timeArrangeItems;

}
