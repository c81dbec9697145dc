/*
 * Holds one row of the mos_icd_item ICD diagnosis dictionary for MyBatis-Plus, keyed by xId and
 * tied to a hospital by organCode; Lombok @Data generates the getters, setters, equals, hashCode
 * and toString, and the Swagger annotations only describe fields in API docs without changing how
 * they are stored.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.Date;

/**
 * ICD诊断字典表
 */
@Data
@TableName("mos_icd_item")
public class ICDEntity  {


    private static final long serialVersionUID = 1L;
    /**
     * 主键ID
     */
    @TableId(type = IdType.ID_WORKER_STR)
    private Integer xId;
    /**
     * 创建时间
     */
    private Date xCreateTime;
    /**
     * 更新时间
     */
    private Date xUpdateTime;
    /**
     * 数据版本号
     */
    private Long xVersion;
    /**
     * 备注
     */
    private String xRemark;
    /**
     * 医院机构编码
     */
    private String organCode;
    /**
     * ICD诊断HIS ID
     */
    @ApiModelProperty("ICD诊断HIS ID")
    private String icdDr;
    /**
     * ICD诊断编码
     */
    @ApiModelProperty("ICD诊断编码")
    private String icdCode;
    /**
     * ICD诊断副编码
     */
    @ApiModelProperty("ICD诊断副编码")
    private String icdEncode;
    /**
     * ICD诊断名称
     */
    @ApiModelProperty("ICD诊断名称")
    private String icdName;
    /**
     * ICD助记码
     */
    @ApiModelProperty("ICD助记码")
    private String icdMnemonic;
    /**
     * 状态 0-删除 1-正常
     */
    @ApiModelProperty("状态 0-删除 1-正常")
    private Integer status;


}
