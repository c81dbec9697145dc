package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 医院his医生
 */
@Data
@TableName("t_his_doctor")
public class NcefyHisDoctorEntity {

    /**
     * 编号
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    @TableId(type = IdType.ID_WORKER_STR)
    private String id;

    /**
     * 医院his医生ID
     */
    private String hisDoctorId;

    /**
     * 医院his医生代码
     */
    private String hisDoctorCode;

    /**
     * 医院his医生名称
     */
    private String hisDoctorName;

    /**
     * 医院编码
     */
    private String hospCode;
}
