package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 服务包表
 */
@Data
@TableName("servicepkg_info")
public class ServicepkgInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 应用编码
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
     * 类目id
     */
    private Long categoryId;

    /**
     * 服务包名称
     */
    private String servicepkgName;

    /**
     * 服务者（医生）id
     */
    private String servicerId;

    /**
     * 服务者（医生）姓名
     */
    private String servicerName;

    /**
     * 服务包价格
     */
    private BigDecimal servicepkgPrice;

    /**
     * 有效期
     */
    private Integer validPeriod;

    /**
     * 有效期单位（年/月/日）
     */
    private String validPeriodUnit;

    /**
     * 服务包介绍
     */
    private String introduce;

    /**
     * 封面图
     */
    private String coverImage;

    /**
     * 状态 1上架 0下架
     */
    private Integer status;

    private Date createTime;

    private Date updateTime;
}
