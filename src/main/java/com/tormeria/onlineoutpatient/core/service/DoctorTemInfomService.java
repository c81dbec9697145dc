package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.TeamDoctorInfoEntity;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamDetialResVo;

import java.util.List;

/**
 * Doctor team lookups; getPersonTeamNewAll differs from getPersonTeamNew by also returning teams
 * whose status is deleted.
 */
public interface DoctorTemInfomService {

    /**
     * @Description 判断医生是否为该团队的负责人
     * @param doctorId
     * @param teamId
     * @return
     */
    BaseResponse<Boolean> getDocIsLearder(String doctorId,String teamId);

    /**
     * 获取该医生参与的团队信息
     * @param doctorId
     * @return
     */
    List<GetPersonTeamDetialResVo> getPersonTeamNew(String doctorId);

    /**
     * 获取医生参与的团队信息，但是团队状态删除了
     * @param doctorId
     * @return
     */
    List<GetPersonTeamDetialResVo> getPersonTeamNewAll(String doctorId);

    /**
     * 获取到当前医生在当前协同问诊的同级别医生的基本信息
     * @param doctorId
     * @return
     */
    List<String> getTeamInfo(String doctorId);

    /**
     * 根据流水号来查询集合
     * @param admId
     * @return
     */
    List<TeamDoctorInfoEntity> selectTeamInfoByAdmId(String admId);
}
