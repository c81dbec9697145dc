/*
 * Maps interact_doctors rows, each a doctor placed in an interaction partition of an app. The
 * doctor's name, phone, image, hospital, department and profession are copied onto the row, and
 * status is 1 valid or 0 deleted. InteractMessage rows refer back through interactDoctorId.
 * doctorId is a Long here, while most other entities hold doctor ids as Strings, so joins across
 * them need a conversion.
 */
package com.tormeria.health.management.server.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
@TableName("interact_doctors")
public class InteractDoctors implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Auto-increment key, assigned by the database on insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /**
     * 分区编码
     */
    private String partitionCode;

    /**
     * 平台code
     */
    private String appCode;

    /**
     * 医生id
     */
    private Long doctorId;

    /**
     * 医生名
     */
    private String doctorName;

    /**
     * 医生电话
     */
    private String doctorPhone;

    /**
     * 头像
     */
    private String doctorImageUrl;

    /**
     * 医院id
     */
    private String hospitalId;

    /**
     * 医院名称
     */
    private String hospitalName;

    /**
     * 科室id
     */
    private String deptId;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 职位code
     */
    private String professionCode;

    /**
     * 职位名称
     */
    private String profession;

    /**
     * 状态 1有效 0删除
     */
    private Integer status;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 更新时间
     */
    private Date updateTime;
}
