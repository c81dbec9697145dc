/*
 * Maps a row of inquiry_organization, pairing an organization code with its name under a generated
 * string key.
 */
package com.tormeria.onlineoutpatient.common.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 机构
 */
@Data
@TableName("inquiry_organization")
public class OrganizationEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    @TableId(type = IdType.ID_WORKER_STR)
    private String xId;

    @ApiModelProperty("机构编码")
    private String organCode;

    @ApiModelProperty("机构名称")
    private String organName;

    /**
     * Hand-written so the bean property stays xId; Lombok's version would be getXId.
     */
    public String getxId() {
        return xId;
    }

    public void setxId(String xId) {
        this.xId = xId;
    }
}
