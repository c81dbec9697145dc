/*
 * Maps one row of shop_no_permission through MyBatis-Plus: a store name, its threeMlCode and a
 * soft-delete flag.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@TableName("shop_no_permission")
public class ShopNoPermissionEntity {

    /**
     * The key is a string, and no id type is set, so the MyBatis-Plus default applies.
     */
    @TableId
    private String xId;
    /**
     *  医院名称
     */
    @ApiModelProperty(value = "医院名称")
    private String storeName;
    @ApiModelProperty(value = "code")
    private String threeMlCode;
    /**
     *  是否删除1是 2否
     */
    @ApiModelProperty(value = "是否删除1是 2否")
    private Integer isDel;
}
