package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.dto.FindTeamServiceConfigDTO;
import com.tormeria.onlineoutpatient.common.dto.team.TeamServiceInfoForDoctorApp;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.ServiceConfigVo;

/**
 * @Description: 获取基础设置
 */
public interface TeamInquiryServiceConfigService {


    /**
     * 获取基础设置
     * @param findTeamServiceConfigDto
     * @return
     */
    ResultData<ServiceConfigVo> getTeamServiceInfo(FindTeamServiceConfigDTO findTeamServiceConfigDto);

    /**
     * 获取基础设置 医生端
     * @param findTeamServiceConfigDto
     * @return
     */
    ResultData<TeamServiceInfoForDoctorApp> getTeamServiceInfoForDoctorApp(FindTeamServiceConfigDTO findTeamServiceConfigDto);
}
