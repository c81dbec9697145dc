/*
 * Maps session_order rows, each pairing a patient id and a doctor id with an integer status and
 * creation and update times.
 */
package com.tormeria.health.management.server.entity;

import java.util.Date;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("session_order")
public class SessionOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key assigned by the database.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    private String patientId;
    private String doctorId;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
