/*
 * Runs the follow-up work after an order is paid: sending notices in the background and opening
 * the chat session for the admission. asyncTask hands the push and notice calls to a shared thread
 * pool and returns at once. createImSession picks the session type from the order's doctor type. A
 * single doctor gets a two-member session. A team gets a group chat built from each member whose
 * account lookup succeeds, and each of those members is also saved against the admission. Account
 * lookups and the team-member rows depend on calls to other services, and a failed call leaves out
 * only the member concerned.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.doctoruser.api.pojo.vo.UserInfoByDoctorIdRespVO;
import com.doctoruser.api.pojo.vo.UserInfoByUserIdRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMCreatGroupMemVO;
import com.tormeria.imforward.client.vo.IMCreatGroupReqVO;
import com.tormeria.imforward.client.vo.IMCreateGroupRspVO;
import com.tormeria.imforward.client.vo.IMSaveSessionReqVO;
import com.tormeria.imforward.client.vo.IMSessionMemberVO;
import com.tormeria.onlineoutpatient.common.bo.uniformbo.ImAccountCreateReq;
import com.tormeria.onlineoutpatient.common.dto.DoctorIdDTO;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.KeepOrderEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.TeamDoctorInfoMapper;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.TeamDoctorInfoEntity;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.IMGroupApiFeugbClient;
import com.tormeria.onlineoutpatient.core.service.client.ImApiFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.UserApiFeignClient;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamDetialResVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
public class PayAsyncService {
    private static final Logger log = LoggerFactory.getLogger(PayAsyncService.class);

    @Autowired
    private UserApiFeignClient userApiFeignClient;

    @Resource
    private IMInformService iMInformService;

    @Resource
    private ImApiFeignClient imApiFeignClient;

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private AliSmsPushService aliSmsPushService;

    @Autowired
    private UmAppPushService umAppPushService;

    @Autowired
    private DoctorTemInfomService doctorTemInfomService;

    @Autowired
    private DoctorInfofeignClient doctorCilent;

    @Autowired
    private TeamDoctorInfoMapper teamDoctorInfoMapper;

    @Autowired
    private IMGroupApiFeugbClient imGroupApiFeugbClient;

    @Autowired
    private GoEasyPushService goEasyPushService;

    /**
     * Cached pool shared by every asyncTask call on this bean: it starts a new thread when none is
     * idle and reuses idle ones, so bursts of paid orders each get a thread at once.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();


    /**
     * Returns as soon as the task is queued, so callers cannot rely on any notice having been sent
     * when this method returns.
     */
    public void asyncTask(OrderEntity orderInfo, AdmissionEntity admissionEntity) {
        // The steps inside run one after another on a pool thread. An exception in one step stops
        // the steps after it in that run and does not reach the caller of asyncTask.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                log.info("=======病例推送时间，推送开始=====");
                // The three admission notices run in a fixed order: record time, payment success,
                // then the record sent to the doctor. Each is keyed only by the admission's XId.
                iMInformService.patientMedicalRecordTime(admissionEntity.getXId());
                log.info("=======病例推送时间，推送结束=====");
                log.info("=======病例推送，下单推送开始=====");
                iMInformService.paySuccess(admissionEntity.getXId());
                log.info("=======病例推送，下单推送结束=====");
                log.info("=======病例推送给医生，推送开始=====");
                iMInformService.doctorMedicalRecord(admissionEntity.getXId());
                log.info("=======病例推送给医生，推送结束=====");
                //APP推送
                if (null == orderInfo.getScheduleDate()){
                    umAppPushService.doctorOnlineVisitsApplicationSuccessfulAppPush(orderInfo.getPatientId(),orderInfo.getDoctorId(),orderInfo.getHospitalId(),admissionEntity.getXId(),orderInfo.getAppCode());
                    // SMS is skipped only when both checks hold: organ id is the string "110" and
                    // service type equals 7. The log names this the convenience-clinic case. For
                    // example, organ "110" with service type 5 still gets an SMS.
                    if ("110".equals(admissionEntity.getOrganId()) && Objects.equals(7,admissionEntity.getServType())){
                        log.info("便民门诊不发短信");
                    }else {
                        //发短信
                        aliSmsPushService.onlineVisitsApplicationSuccessfulAliSmsPush(orderInfo.getDoctorId(),orderInfo.getPatientId(),admissionEntity.getXId());
                    }
                    goEasyPushService.newOrderToReceive(admissionEntity.getXId());
                }
            }
        });
        // Runs on the calling thread right after submit, so the time it logs is when the task was
        // queued, not when the pushes finished.
        log.info("推送结束时间：{}" + System.currentTimeMillis());
    }


    /**
     * 创建会话
     *
     * @param orderInfo
     * @param admissionEntity
     */
    public BaseResponse createImSession(OrderEntity orderInfo, AdmissionEntity admissionEntity) {
        // Only logs around createPersonalImSession. A BusinessException thrown there, such as a
        // failed doctor lookup, passes straight through to the caller.
        log.info("=======创建会话开始=====");
        log.info("创建会话开始时间：{}" + System.currentTimeMillis());
        log.info("orderinfo :{}", orderInfo);
        log.info("admission :{}", admissionEntity);
        //创建单人im会话或群聊im会话
        BaseResponse response = createPersonalImSession(orderInfo, admissionEntity.getXId());
        log.info("创建会话返回:{}" + JSON.toJSONString(response));
        log.info("=======创建会话结束=====");
        log.info("创建会话结束时间：{}" + System.currentTimeMillis());
        return response;
    }


    /**
     * Always resolves the order's doctor account first, for both branches. In the team branch that
     * account becomes the group creator. In the single branch its userId becomes the doctor member
     * of the session.
     */
    public BaseResponse createPersonalImSession(OrderEntity orderInfo, String admissionId) {
        BaseResponse baseResponse = new BaseResponse();
        log.info("DoctorId:{}"+orderInfo.getDoctorId());
        UserInfoByUserIdRespVO docAccountInfo = queryDocAccountInfoNew(orderInfo.getDoctorId());
        if (docAccountInfo == null) {
            throw new BusinessException("创建IMsession失败,调用查询医生userId失败，未查询到医生信息!");
        }
        // Compares the order's doctor type with DoctorTypeEnum.TEAM to choose a group chat. Any
        // other value falls through to the one-to-one session.
        if (DoctorTypeEnum.TEAM.getValue() == orderInfo.getDoctorType()) {
            log.info("开始创建团队im账号");
            //团队成员
            List<GetPersonTeamDetialResVo> personTeamNew = doctorTemInfomService.getPersonTeamNewAll(orderInfo.getDoctorId());
            log.info("远程调用团队成员信息:" + JSON.toJSONString(personTeamNew));
            List<UserInfoByUserIdRespVO> userIdRespVOList = new ArrayList<>();
            // An empty or null member list is allowed and skips the loop. The group then goes out
            // with the patient as its only member, while the creator is still the order's doctor
            // account.
            if(!CollectionUtils.isEmpty(personTeamNew)){
                for (GetPersonTeamDetialResVo respVO : personTeamNew) {
                    // Each member is looked up one by one. A failed lookup skips that member.
                    UserInfoByUserIdRespVO queryDocAccountInfoNew = queryDocAccountInfoNew(String.valueOf(respVO.getDoctorId()));
                    if (queryDocAccountInfoNew == null) {
                        continue;
                    }
                    // A member is added to the group list before their personnel row is saved. If
                    // saveTeamDoctorInfo then returns early, that member is in the chat but has no
                    // saved team row.
                    userIdRespVOList.add(queryDocAccountInfoNew);
                    //保存团队成员信息
                    saveTeamDoctorInfo(queryDocAccountInfoNew,respVO.getDoctorId().toString(), admissionId,personTeamNew.get(0).getTeamName());
                }
            }

            log.info("团队成员账号信息:" + userIdRespVOList);
            //创建群聊会话
            baseResponse = createGroupImSession(orderInfo,admissionId,userIdRespVOList,docAccountInfo);
        } else {
            log.info("开始创建单人im账号");
            baseResponse = createImSession(orderInfo, admissionId, docAccountInfo);
        }

        return baseResponse;
    }

    /**
     * Builds the session request from the admission, the order's doctor, patient and app code, and
     * the doctor's IM userId. It then calls one of two IM endpoints and returns that response
     * unchanged.
     */
    private BaseResponse createImSession(OrderEntity orderInfo, String admissionId, UserInfoByUserIdRespVO docAccountInfo) {
        DoctorIdDTO doctorIdVo = new DoctorIdDTO();
        doctorIdVo.setDoctorId(orderInfo.getDoctorId());
        ImAccountCreateReq imAccountCreateReq = new ImAccountCreateReq(admissionId, orderInfo.getDoctorId(),orderInfo.getPatientId(), docAccountInfo.getUserId(), orderInfo.getPatientUserId(),orderInfo.getAppCode());
        IMSaveSessionReqVO imSaveSessionReqVO = createImSessionParam(imAccountCreateReq);
        log.info("创建im入参{}", JSONObject.toJSONString(imSaveSessionReqVO));
        BaseResponse<?> imResponse = null;
        if (null != imSaveSessionReqVO) {
            log.info("创建im请求开始");
            // saveNewImsession is used only when keepOrder is non-empty and equals
            // KeepOrderEnum.JSKF's value. A null keepOrder or any other value goes to
            // saveIMSession.
            if (!StringUtils.isEmpty(orderInfo.getKeepOrder()) && KeepOrderEnum.JSKF.getValue()==orderInfo.getKeepOrder()){
                imResponse = imApiFeignClient.saveNewImsession(imSaveSessionReqVO);
            } else {
                imResponse = imApiFeignClient.saveIMSession(imSaveSessionReqVO);
            }
            return imResponse;
        } else {
            throw new BusinessException("createImSession fail!");
        }
    }

    private BaseResponse createGroupImSession(OrderEntity orderInfo,String admissionId, List<UserInfoByUserIdRespVO> docAccountInfos,UserInfoByUserIdRespVO userInfoByUserIdRespVO) {
        IMCreatGroupReqVO imCreatGroupReqVO = new IMCreatGroupReqVO();
        List<IMCreatGroupMemVO> groupMemVOList = new ArrayList<>();
        // Uses the same "zxzx" business code as the single session, with the admission id as
        // treatment id, so both session types are keyed to the admission in the same way.
        imCreatGroupReqVO.setBusiCode("zxzx");
        imCreatGroupReqVO.setCreateUser(userInfoByUserIdRespVO.getUserId());
        imCreatGroupReqVO.setTreatmentId(admissionId);
        imCreatGroupReqVO.setMembers(groupMemVOList);
        // Doctors are added in the order their lookups succeeded, and the patient is always
        // appended last, so a team of 3 with one failed lookup yields 2 doctor members plus 1
        // patient.
        for (UserInfoByUserIdRespVO docAccountInfo : docAccountInfos) {
            //医生IM组装
            IMCreatGroupMemVO imCreatGroupMemVO = new IMCreatGroupMemVO();
            imCreatGroupMemVO.setUserId(docAccountInfo.getUserId());
            imCreatGroupMemVO.setAppCode("EHOS_DOCTOR");
            groupMemVOList.add(imCreatGroupMemVO);
        }

        //患者IM组装
        IMCreatGroupMemVO imCreatGroupMemVO = new IMCreatGroupMemVO();
        imCreatGroupMemVO.setUserId(orderInfo.getPatientUserId());
        imCreatGroupMemVO.setAppCode("EHOS_PATIENT");
        groupMemVOList.add(imCreatGroupMemVO);

        log.info("创建群聊im账号入参imCreatGroupReqVO:" + imCreatGroupReqVO);
        log.info("--------创建群体im账号开始-------");
        BaseResponse<IMCreateGroupRspVO> groupRes = imGroupApiFeugbClient.creatGroup(imCreatGroupReqVO);
        log.info("--------创建群体im账号结束-------");
        return groupRes;
    }

    //创建IM会话入参
    private IMSaveSessionReqVO createImSessionParam(ImAccountCreateReq req) {
        IMSaveSessionReqVO reqVO = new IMSaveSessionReqVO();
        reqVO.setBusiCode("zxzx");
        reqVO.setSdkType((short) 2);
        reqVO.setTreatmentId(req.getAdmId());
        // The order's app code goes into the busi node code, so orders from different apps open
        // sessions under different node codes.
        reqVO.setBusiNodeCode(req.getAppCode());
        reqVO.setSaveType(true);

        //组装会话成员
        IMSessionMemberVO memberOfDoc = new IMSessionMemberVO();
        List<IMSessionMemberVO> datas = new ArrayList<>();
        memberOfDoc.setAppCode("EHOS_DOCTOR");
        // The doctor and patient entries mirror each other: the role's own id field holds its type
        // constant and the other field holds STATUS_INVALID. The real identity is carried only by
        // userId.
        memberOfDoc.setDoctorId(CommonConstants.DOCTOR_TYPE.toString());
        memberOfDoc.setPatientId(CommonConstants.STATUS_INVALID.toString());
        memberOfDoc.setUserId(req.getDoctorUserId());
        datas.add(memberOfDoc);


        IMSessionMemberVO memberOfPatient = new IMSessionMemberVO();
        memberOfPatient.setAppCode("EHOS_PATIENT");
        memberOfPatient.setDoctorId(CommonConstants.STATUS_INVALID.toString());
        memberOfPatient.setPatientId(CommonConstants.PATIENT_TYPE.toString());
        memberOfPatient.setUserId(req.getPatientUserId());
        datas.add(memberOfPatient);

        reqVO.setMemberList(datas);
        return reqVO;
    }


    /**
     * Returns a fresh VO with only userId filled from the remote response, or null when the
     * response reports failure. Callers treat null as "skip" or, for the order's own doctor, as
     * fatal.
     */
    private UserInfoByUserIdRespVO queryDocAccountInfoNew(String doctorId) {
        BaseResponse<UserInfoByDoctorIdRespVO> response = userApiFeignClient.getUserInfoByDoctorId(doctorId);
        log.info("response:{}", response);
        UserInfoByUserIdRespVO userInfoByUserIdRespVO = new UserInfoByUserIdRespVO();
        if (response.isSuccess()) {
            userInfoByUserIdRespVO.setUserId(response.getData().getUserId());
            log.info("UserInfoByUserIdRespVO===>{}", JSON.toJSONString(userInfoByUserIdRespVO));
            return userInfoByUserIdRespVO;
        } else {
            return null;
        }
    }

    /**
     * Stores one TeamDoctorInfoEntity per call, combining the personnel service's name, title and
     * portrait with the IM userId and the given team name.
     */
    private void saveTeamDoctorInfo(UserInfoByUserIdRespVO userInfoByUserIdRespVO ,String doctorId, String admId,String teamName){
        log.info("保存团队订单医生信息:{}",doctorId);
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(doctorId);
        BaseResponse<PersonnelInfo> response = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        // A null response, a failed response or missing data all end the method quietly, so a
        // lookup problem never stops the group chat from being created.
        if (Objects.isNull(response) || !response.isSuccess() || Objects.isNull(response.getData())) {
            return;
        }

        TeamDoctorInfoEntity teamDoctorInfoEntity = new TeamDoctorInfoEntity();
        teamDoctorInfoEntity.setAdmId(admId);
        teamDoctorInfoEntity.setDoctorId(doctorId);
        teamDoctorInfoEntity.setDoctorName(response.getData().getDoctorName());
        teamDoctorInfoEntity.setTitle(response.getData().getTitle());
        teamDoctorInfoEntity.setPortrait(response.getData().getPortrait());
        teamDoctorInfoEntity.setUesrId(userInfoByUserIdRespVO.getUserId());
        teamDoctorInfoEntity.setTeamName(teamName);
        teamDoctorInfoMapper.insert(teamDoctorInfoEntity);
    }
}
