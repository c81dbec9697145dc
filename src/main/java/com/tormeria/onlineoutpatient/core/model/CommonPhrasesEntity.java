/*
 * Stand-alone mapping, not a BaseEntity subclass, for a titled phrase text tied to a docCode and a
 * division. It has its own string id, generated by MyBatis-Plus when empty, and its own creation
 * and update dates.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import java.util.Date;

import lombok.Data;

/**
 * 表 inquiry_common_phrases
 */
@Data
@TableName("inquiry_common_phrases")
public class CommonPhrasesEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.ID_WORKER_STR)
    private String id;

    private String content;

    private String division;

    private String docCode;


    private Integer status;

    private String title;

    private Date xCreateTime;

    private Date xUpdateTime;
}
