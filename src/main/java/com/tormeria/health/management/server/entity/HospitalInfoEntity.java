/*
 * Maps hospital_info through MyBatis-Plus; the class declares only an auto-increment Long id.
 */
package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("hospital_info")
public class HospitalInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database fills this key on insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
}
