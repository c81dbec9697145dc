/*
 * Maps a row of inquiry_imvideo_status, which records a video status string for the visit given by
 * admId. Lombok generates the accessors, equality and toString.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Date;

/**
 * 实体模型
 */
@TableName("inquiry_imvideo_status")
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class InquiryImVideoStatus {
    private static final long serialVersionUID = 1L;

    /**
     * AUTO leaves the key for the database to assign on insert rather than generating it in the
     * application.
     */
    @TableId(type= IdType.AUTO)
    private String xId;

    private Date xCreateTime;

    private Date xUpdateTime;
    /**
     * 就诊ID
     */
    private  String admId;
     /**
     * 视频状态
     */
     private  String videoStatus;

}
