package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("servicepkg_order")
public class ServicepkgOrderEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 订单流水号
     */
    private String orderSeq;

    /**
     * 应用编码
     */
    private String appCode;

    /**
     * 医院id
     */
    private String hospitalId;

    /**
     * 下单用户id
     */
    private String userId;

    /**
     * 服务医生id
     */
    private String servicerId;

    /**
     * 服务包名称
     */
    private String servicepkgName;

    /**
     * 订单状态
     */
    private Integer orderStatus;

    /**
     * 有效期数值
     */
    private Integer validPeriod;

    /**
     * 有效期单位 年/月/日
     */
    private String validPeriodUnit;

    /**
     * 支付时间
     */
    private Date payTime;

    /**
     * 审核时间
     */
    private Date auditTime;

    /**
     * 更新时间
     */
    private Date updateTime;
}
