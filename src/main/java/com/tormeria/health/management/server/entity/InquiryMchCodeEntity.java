/*
 * Maps a row of the inquiry_mch_code table that links an app source and a hospital to a merchant
 * number, with Lombok generating the accessors MyBatis-Plus uses for each field.
 */
package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("inquiry_mch_code")
public class InquiryMchCodeEntity {

    private static final long serialVersionUID = 1L;

    /**
     * ID_WORKER_STR makes MyBatis-Plus generate the key on insert when id is null.
     */
    @TableId(type = IdType.ID_WORKER_STR)
    private Long   id;

    private Date   xCreateTime;

    private Date   xUpdateTime;

    private Long   xVersion;

    private String xRemark;

    /**
     * 来源
     */
    private String appCode;

    private String hospitalId;

    private String hospitalName;

    /**
     * 商户号
     */
    private String mchCode;

}
