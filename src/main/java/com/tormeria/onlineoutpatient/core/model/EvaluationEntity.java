/*
 * Rating left after an admission that scores the doctor and the app separately, each with a
 * comment, plus tag names, a display flag and a remark. It uses its own string id rather than
 * BaseEntity's key.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
 * 表 inquiry_evaluation
 */
@Data
@TableName("inquiry_evaluation")
public class EvaluationEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.ID_WORKER_STR)
    private String id;

    private String admId;

    private Byte display;

    private String appCode;

    private String servCode;

    private String organId;

    private String doctorId;

    private String doctorName;

    private String paitientId;

    private String patientName;

    /** 评价类型 */
    private Byte evalType;

    private String doctorComment;

    /**
     * Scores and flags are Byte, so any value must fit in -128 to 127.
     */
    private Byte doctorScore;

    private String appComment;

    private Byte appScore;

    private String tagsName;

    private String remark;

}
