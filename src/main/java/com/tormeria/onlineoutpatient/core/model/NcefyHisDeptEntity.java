package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 医院his科室
 */
@Data
@TableName("t_his_dept")
public class NcefyHisDeptEntity {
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
     * 医院his科室ID
     */
    private String hisDeptId;

    /**
     * 医院his科室代码
     */
    private String hisDeptCode;

    /**
     * 医院his科室名称
     */
    private String hisDeptName;

    /**
     * 医院编码
     */
    private String hospCode;
}
