/*
 * Holds the same fields under the same names as GetFollowupPlanDoctorListDetailResVo, so JSON
 * built from either type has the same keys. It has no ApiModelProperty annotations, so its fields
 * carry no Swagger descriptions.
 */
package com.tormeria.health.management.server.vo;

import java.util.Date;
import java.util.List;
import lombok.Data;

import java.io.Serializable;

@Data
public class GetFollowupPlanOrderDetailResVo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String id;
    private String follewupPlanId;
    private String appCode;
    private String hospitalId;
    private String doctorId;
    private String patientId;
    private String patientName;
    private String patientIdCard;
    private Integer followupDays;
    private Integer followupStatus;
    private String startTime;
    private String endTime;
    private Integer gender;
    private Integer patientAge;
    private Date createTime;
    private List<FollowupPlanContentVo> followupPlanContentVoList;
}
