/*
 * MyBatis-Plus mapping for a video recording tied to an admission by admId, with its start time,
 * end time, length and URL all stored as strings.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_admission_video
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_admission_video")
public class AdmissionVideoEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String admId;

    private String endTime;

    private String isMix;

    private String startTime;

    private Integer status;

    private String videoLength;

    private String videoUrl;
}
