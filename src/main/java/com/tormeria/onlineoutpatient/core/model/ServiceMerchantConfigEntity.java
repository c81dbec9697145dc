/*
 * Maps one row of the service_merchant_config table through MyBatis-Plus. A row ties a merchant
 * and source system to a hospital and to the apply id, key and name stored for it. Lombok @Data
 * supplies the accessors.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("service_merchant_config")
public class ServiceMerchantConfigEntity {

    private static final long serialVersionUID = 1L;

    @TableId(type = IdType.ID_WORKER_STR)
    private Long xId;
    /**
     * With MyBatis-Plus default camel-to-underscore naming, these x-prefixed fields map to columns
     * such as x_create_time.
     */
    private Date xCreateTime;
    private Date xUpdateTime;
    private String xRemark;
    private Integer status;
    /**
     *  商户标识
     */
    private String merchantSeq;
    /**
     * 源系统
     */
    private String appCode;
    /**
     *  医院名称
     */
    private String organName;
    /**
     *  医院名唯一标识
     */
    private String bizSysSeq;

    /**
     *  申请标识
     */
    private String applyId;
    /**
     *  申请密钥
     */
    private String applyKey;
    /**
     *  申请名称
     */
    private String applyName;

    /**
     *  医院ID
     */
    private String hospitalId;
}
