/*
 * Maps one row of private_doctor_price_config, holding the name and price a hospital sets for one
 * benefit package type, with deletion marked by a flag rather than by removing the row.
 */
package com.tormeria.onlineoutpatient.core.model.privatedoctor;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, including the
 * audit and version fields.
 */
@Data
@TableName("private_doctor_price_config")
public class PrivateDoctorPriceConfigEntity implements Serializable {
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * MyBatis-Plus assigns this key from its own ID generator when inserting, rather than the
     * database, and stores it as a string.
     */
    @TableId(type = IdType.ID_WORKER)
    private String xId;

    /**
     * 创建时间
     */
    @ApiModelProperty(value="创建时间")
    private Date xCreateTime;

    /**
     * 更新时间
     */
    @ApiModelProperty(value="更新时间")
    private Date xUpdateTime;

    /**
     * xVersion
     */
    @ApiModelProperty(value="xVersion")
    private Long xVersion;

    /**
     * 备注
     */
    @ApiModelProperty(value="备注")
    private String xRemark;

    /**
     * 权益包类型 1：月卡 2：季卡 3：半年卡 4：年卡
     */
    @ApiModelProperty(value = "权益包类型",notes = "1：月卡 2：季卡 3：半年卡 4：年卡")
    private Integer packageType;

    /**
     * 权益包名称
     */
    @ApiModelProperty(value="权益包名称")
    private String packageName;

    /**
     * 权益包价格
     */
    @ApiModelProperty(value="权益包价格")
    private BigDecimal packagePrice;

    /**
     * 是否删除 1是/0否
     */
    @ApiModelProperty(value="是否删除 1是/0否")
    private Integer isDel;

    /**
     * 医院organId
     */
    @ApiModelProperty(value="医院organId")
    private String organId;
}
