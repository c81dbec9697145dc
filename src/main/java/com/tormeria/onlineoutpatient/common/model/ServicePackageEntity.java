/*
 * Maps a row of inquiry_service_package, a doctor's priced service package in an organization with
 * a sales count and a status.
 */
package com.tormeria.onlineoutpatient.common.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 服务包
 */
@Data
@TableName("inquiry_service_package")
public class ServicePackageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    @TableId(type = IdType.ID_WORKER_STR)
    private String xId;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("名称")
    private String packageName;

    /**
     * A single figure, whereas the create and update requests send duration and durationUnit
     * separately.
     */
    @ApiModelProperty("服务时长")
    private Integer servTime;

    @ApiModelProperty("价格")
    private BigDecimal price;

    /**
     * additionFee and totalPrice are stored values; nothing in this class computes totalPrice from
     * price and additionFee.
     */
    @ApiModelProperty("附加费")
    private BigDecimal additionFee;

    @ApiModelProperty("总价")
    private BigDecimal totalPrice;

    @ApiModelProperty("销量")
    private Integer sales;

    @ApiModelProperty("状态")
    private Integer status;

    /**
     * Hand-written so the bean property stays xId instead of Lombok's XId.
     */
    public String getxId() {
        return xId;
    }

    public void setxId(String xId) {
        this.xId = xId;
    }
}
