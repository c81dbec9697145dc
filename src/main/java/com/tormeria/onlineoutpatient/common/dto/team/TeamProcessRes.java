/*
 * Response that pairs the doctor currently handling a visit with its team hand-over records, typed
 * as the InquiryTeamProcessEntity rows mapped to inquiry_team_process.
 */
package com.tormeria.onlineoutpatient.common.dto.team;

import com.tormeria.onlineoutpatient.common.model.InquiryTeamProcessEntity;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 团队流转记录
 */
@Data
public class TeamProcessRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("当前接诊医生id")
    private String currentDoctorId;

    @ApiModelProperty("流转记录")
    private List<InquiryTeamProcessEntity> teamProcessList;
}
