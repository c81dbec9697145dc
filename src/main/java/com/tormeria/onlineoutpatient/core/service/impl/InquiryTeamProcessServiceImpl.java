/*
 * Hands an online consultation from one team doctor to another and lists the recorded hand-overs.
 * transferTeamProcess checks the admission and the operator, then looks up both doctors' names and
 * the target's chat phone through the doctor service. It then writes a TRANSFER record, points the
 * admission at the new doctor, and sends a hand-over notice and a chat notice, all in one
 * transaction that rolls back when any exception escapes. searchTeamProcess reads the admission's
 * current doctor and the TRANSFER records matching the request, so it reflects what
 * transferTeamProcess wrote.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.onlineoutpatient.common.dto.TeamTurnOverParams;
import com.tormeria.onlineoutpatient.common.dto.team.TeamProcessReq;
import com.tormeria.onlineoutpatient.common.dto.team.TeamProcessRes;
import com.tormeria.onlineoutpatient.common.dto.team.TeamTransferReq;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.common.model.InquiryTeamProcessEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.DoctorIdBatch;
import com.tormeria.onlineoutpatient.common.vo.DoctorNameAndBaseInfo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.DoctorTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.TeamProcessActionTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryTeamProcessMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.InformService;
import com.tormeria.onlineoutpatient.core.service.InquiryTeamProcessService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorFeignClient;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * 团队流转处理服务
 */
@Service
public class InquiryTeamProcessServiceImpl implements InquiryTeamProcessService {

    @Autowired
    private AdmissionMapper admissionMapper;

    @Resource
    private InquiryTeamProcessMapper teamProcessMapper;

    @Resource
    private InformService informService;

    @Resource
    private DoctorFeignClient doctorFeignClient;

    @Resource
    private PatientMapper patientMapper;

    @Resource
    private IMInformService iMInformService;

    private static final Logger logger = LoggerFactory.getLogger(InquiryTeamProcessServiceImpl.class);


    /**
     * 团队成员间移交就诊
     */
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    @Override
    public ResultData<String> transferTeamProcess(TeamTransferReq teamProcess) {

        // One ResultData serves every exit; each failure returns an error result instead of
        // throwing.
        ResultData<String> result = new ResultData<>();
        //校验本次就诊是否存在
        AdmissionEntity admission = admissionMapper.findById(teamProcess.getAdmId());
        if (null == admission) {
            return result.error("未查询到就诊记录");
        }
        //判断当前移交方是否为当前就诊医生
        if (null != admission.getDoctorType() && admission.getDoctorType().equals(DoctorTypeEnum.TEAM.getValue())) {
            // Only team admissions that already have a current doctor are guarded; if
            // currentDoctorId is empty, or the admission is not a team one, any operator may hand
            // it over.
            if (!StringUtils.isEmpty(admission.getCurrentDoctorId()) && !admission.getCurrentDoctorId().equals(teamProcess.getOpreateDoctorid())) {
                return result.error("只有当前就诊医生才能移交此次就诊");
            }
        }
        //调用医生微服务，获取名称与移交医生手机号
        DoctorIdBatch doctorIdReq = new DoctorIdBatch();
        // Both ids go in one batch call, and the loop below matches the reply back to them by id.
        List<String> doctorIdList = new ArrayList<>();
        doctorIdList.add(teamProcess.getOpreateDoctorid());
        doctorIdList.add(teamProcess.getToDoctorId());
        doctorIdReq.setDoctorIdList(doctorIdList);
        ResultData<List<DoctorNameAndBaseInfo>> res = doctorFeignClient.feignqueryDoctorNameBatch(doctorIdReq);


        if (null != res && res.isSuccess()) {
            List<DoctorNameAndBaseInfo> doctorNameList = res.getData();
            String toDoctorPhone = null;
            for (DoctorNameAndBaseInfo doctor : doctorNameList) {
                //填充移交信息
                if (doctor.getDoctorId().equals(teamProcess.getOpreateDoctorid())) {
                    teamProcess.setOpreateDoctorName(doctor.getDoctorName());
                } else if (doctor.getDoctorId().equals(teamProcess.getToDoctorId())) {
                    teamProcess.setToDoctorName(doctor.getDoctorName());
                    toDoctorPhone = doctor.getTelPhone();
                } else {
                    return result.error("未知的医生姓名");
                }
            }

            //判断toDoctorPhone
            if (StringUtils.isEmpty(toDoctorPhone)) {
                return result.error("移交至医生聊天手机号查询失败");
            }

            //判断admission状态,待接待，就诊中会转移
            if (!AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus())
                    && !AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
                return result.error("只有待接待和就诊中状态才能移交");
            }

            //将移交写入记录
            InquiryTeamProcessEntity teamProcessEntity = new InquiryTeamProcessEntity();
            // The doctor names come from the request object, which the loop above overwrote with
            // the names the doctor service returned.
            teamProcessEntity.setAdmId(teamProcess.getAdmId());
            teamProcessEntity.setOperateDoctorId(teamProcess.getOpreateDoctorid());
            teamProcessEntity.setOperateDcotorName(teamProcess.getOpreateDoctorName());
            teamProcessEntity.setToDoctorId(teamProcess.getToDoctorId());
            teamProcessEntity.setToDoctorName(teamProcess.getToDoctorName());
            teamProcessEntity.setTeamId(teamProcess.getTeamId());
            teamProcessEntity.setMessage(teamProcess.getMessage());
            teamProcessEntity.setActionType(TeamProcessActionTypeEnum.TRANSFER.getType());
            teamProcessMapper.insertTeamProcess(teamProcessEntity);

            //更新此次就诊当前医生id、更新接待状态
            admission.setCurrentDoctorId(teamProcess.getToDoctorId());
            admission.setStatus(AdmissionStatusEnum.IN_CONSULTATION.getValue());
            admissionMapper.update(admission);

            //查询病人信息
            PatientEntity patient = patientMapper.findOneByPatientId(admission.getPatientId());
            if (null == patient) {
                return result.error("查询无病人信息");
            }

            //通知医生
            TeamTurnOverParams param = new TeamTurnOverParams();
            param.setFromDoctorId(teamProcess.getOpreateDoctorid());
            param.setFromDoctorName(teamProcess.getOpreateDoctorName());
            param.setToDoctorId(teamProcess.getToDoctorId());
            param.setToDoctorName(teamProcess.getToDoctorName());
            param.setAdmissionId(teamProcess.getAdmId());
            informService.teamTurnOver(param);


            //通知接收、移交医生聊天端
            TeamTurnOverParams imTeamTurnOver = new TeamTurnOverParams();
            imTeamTurnOver.setAdmissionId(teamProcess.getAdmId());
            imTeamTurnOver.setFromDoctorId(teamProcess.getOpreateDoctorid());
            imTeamTurnOver.setFromDoctorName(teamProcess.getOpreateDoctorName());
            imTeamTurnOver.setToDoctorId(teamProcess.getToDoctorId());
            imTeamTurnOver.setToDoctorName(teamProcess.getToDoctorName());
            imTeamTurnOver.setMessage(teamProcess.getMessage());
            iMInformService.transfer(imTeamTurnOver);

            String description = "您已将患者移交给了" + teamProcess.getToDoctorName();
            return result.success(description);
        } else {
            return result.error("医生信息查询失败");
        }
    }

    /**
     * Requires a non-empty admId and teamId and an admission that has a current doctor; the
     * current doctor id is returned alongside the records, so the caller can see who holds the
     * admission now.
     */
    @Override
    public ResultData<TeamProcessRes> searchTeamProcess(TeamProcessReq req) {
        ResultData<TeamProcessRes> result = new ResultData<>();
        //参数校验
        if (StringUtils.isEmpty(req.getAdmId()) || StringUtils.isEmpty(req.getTeamId())) {
            return result.error("查询流转记录参数错误,admId=" + req.getAdmId() + "teamId=" + req.getTeamId());
        }

        TeamProcessRes res = new TeamProcessRes();
        //获取本次就诊记录,判断就诊医生与实际就诊医生的区别
        AdmissionEntity admission = admissionMapper.findById(req.getAdmId());
        if (null == admission) {
            logger.error("查询就诊记录失败admId={}", req.getAdmId());
            return result.error("查询无就诊记录");
        }
        if (StringUtils.isEmpty(admission.getCurrentDoctorId())) {
            return result.error("无接待医生");
        }
        res.setCurrentDoctorId(admission.getCurrentDoctorId());

        // Overwrites any action type the caller set, so only TRANSFER records are listed.
        req.setActionType(TeamProcessActionTypeEnum.TRANSFER.getType());

        List<InquiryTeamProcessEntity> teamProcessList = teamProcessMapper.queryTeamProcess(req);

        // Both branches succeed; with no records, teamProcessList is simply left unset on the
        // response.
        if (null != teamProcessList && !teamProcessList.isEmpty()) {

            res.setTeamProcessList(teamProcessList);
            result.success(res);
        } else {
            result.success(res);
        }

        return result;
    }


}
