package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.dto.team.TeamProcessReq;
import com.tormeria.onlineoutpatient.common.dto.team.TeamProcessRes;
import com.tormeria.onlineoutpatient.common.dto.team.TeamTransferReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;

/**
 * 团队问诊系统
 * @Description:团队问诊流程服务层
 */
public interface InquiryTeamProcessService {

    /**
     * 团队问诊流程:
     * 保存团队问诊流程
     * 1、请求参数检验
     * 2、根据问诊单id查询问诊单
     * 3、调用远程服务保存流程信息
     * 4、处理返回结果
     *
     * @param teamTransferReq
     * @return
     */
    ResultData<String> transferTeamProcess(TeamTransferReq teamTransferReq);

    /**
     * 团队问诊查看流程:
     * 查询团队问诊流程
     * 1、请求参数检验
     * 2、根据问诊单id查询问诊单
     * 3、远程服务查询流程信息
     * 4、处理返回结果
     *
     * @param req
     * @return
     */
    ResultData<TeamProcessRes> searchTeamProcess(TeamProcessReq req);
}
