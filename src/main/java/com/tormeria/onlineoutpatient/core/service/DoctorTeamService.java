package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.vo.ReqTeamReferralVo;
import com.tormeria.onlineoutpatient.core.vo.ResPatientInformationVo;
import com.tormeria.onlineoutpatient.core.vo.ResReferralDetailsVo;
import com.tormeria.onlineoutpatient.core.vo.ResTeamReferralVo;

/**
 * @Description 协同问诊
 */
public interface DoctorTeamService {

    /**
     * 获取患者信息
     * @param patientId
     * @return
     */
    BaseResponse<ResPatientInformationVo> getPatientById(String patientId);

    /**
     * 插入团队问诊表
     * @param reqTeamReferralVo
     * @return
     */
    BaseResponse<ResTeamReferralVo> insertDoctorTermRecords(ReqTeamReferralVo reqTeamReferralVo);

    /**
     * 根据id获得转诊详情
     * @param referralId
     * @return
     */
    BaseResponse<ResReferralDetailsVo> selectReferralDetails(String referralId);

    /**
     * 根据问诊流水号来查询协同问诊详情
     * @param admId
     * @return
     */
    BaseResponse<ResReferralDetailsVo> selectReferralDetailsByAdmId(String admId);

    /**
     * 重新购买问诊
     * @param reqTeamReferralVo
     * @return
     */
    BaseResponse<ResTeamReferralVo> insertDoctorTeamAfresh(ReqTeamReferralVo reqTeamReferralVo);
}
