/*
 * Maps one row of the inquiry_mch_code table through MyBatis-Plus, pairing a hospital under a
 * platform code with a merchant code, its HIS URL and an activity flag, plus audit columns;
 * Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * With ID_WORKER, MyBatis-Plus fills a null id with a generated numeric key on insert.
 */
@TableName("inquiry_mch_code")
@Data
public class InquiryMchCodeEntity {

    private static final long serialVersionUID=1L;

    /**
     * 数据库保存主键ID
     */
    @TableId(type = IdType.ID_WORKER)
    private Long id;

    /**
     * 数据创建时间
     */
    private Date xCreateTime;

    /**
     * 数据更新时间
     */
    private Date xUpdateTime;

    /**
     * 版本号
     */
    private Long xVersion;

    /**
     * 数据说明
     */
    private String xRemark;

    /**
     * 平台编码
     */
    private String appCode;

    /**
     * 医院id
     */
    private String hospitalId;

    /**
     * 医院名称
     */
    private String hospitalName;

    /**
     * 商户号
     */
    private String mchCode;

    /**
     * 医院对应医院的域名
     */
    private String hisUrl;

    /**
     * 是否参与活动
     */
    private String isStartActivity;

}
