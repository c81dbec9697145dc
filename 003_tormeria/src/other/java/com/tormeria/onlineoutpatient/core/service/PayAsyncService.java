/*
 * Runs the follow-up work after a consultation order is paid. asyncTask hands the record and
 * notification pushes to a shared background thread pool, while createImSession builds the chat
 * between patient and doctor on the caller's thread. Session creation first resolves the order's
 * doctorId to a user id through the user service. Team orders then resolve each team member, store
 * a row per member for the admission, and open a group chat; other orders open a two-member
 * session. The remote IM response is handed back to the caller as received.
 */
package com.tormeria.onlineoutpatient.core.service;

import cn.hutool.core.collection.CollectionUtil;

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
import com.tormeria.onlineoutpatient.core.utils.JsonUtil;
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
     * Shared by every asyncTask call; a cached pool starts a new thread when none is idle and
     * reuses idle ones, so pushes for different orders can run at the same time.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * 推送
     * @param orderInfo
     * @param admissionEntity
     */
    public void asyncTask(OrderEntity orderInfo,AdmissionEntity admissionEntity){
        // The task is only queued here and the method returns at once, so the caller never waits
        // for a push, and the timestamp logged after submit marks when queuing ended, not when the
        // pushes finished.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The three IM notices run in this fixed order on the worker thread; an exception
                // from any of them ends run() there and skips the later pushes, and because the
                // Future from submit is not kept, the exception does not reach the caller.
                log.info("=======病例推送时间，推送开始=====");
                iMInformService.patientMedicalRecordTime(admissionEntity.getXId());
                log.info("=======病例推送时间，推送结束=====");

                log.info("=======病例推送，下单推送开始=====");
                iMInformService.paySuccess(admissionEntity.getXId());
                log.info("=======病例推送，下单推送结束=====");

                log.info("=======病例推送给医生，推送开始=====");
                iMInformService.doctorMedicalRecord(admissionEntity.getXId());
                log.info("=======病例推送给医生，推送结束=====");

                // App push, SMS and the GoEasy new-order notice go out only for orders with no
                // schedule date; an order that has a schedule date gets just the three IM notices
                // above.
                if (null == orderInfo.getScheduleDate()) {
                    // 推送申请成功通知
                    umAppPushService.doctorOnlineVisitsApplicationSuccessfulAppPush(orderInfo.getPatientId(),
                            orderInfo.getDoctorId(), orderInfo.getHospitalId(), admissionEntity.getXId(), orderInfo.getAppCode());
                    aliSmsPushService.onlineVisitsApplicationSuccessfulAliSmsPush(orderInfo.getDoctorId(), orderInfo.getPatientId(),
                            admissionEntity.getXId());
                    goEasyPushService.newOrderToReceive(admissionEntity.getXId());
                }
            }
        });

        log.info("推送结束时间：{}"+System.currentTimeMillis());
    }

    /**
     * Logs the inputs and delegates, passing the admission's XId as the admission id that the
     * session or group is created for.
     */
    public BaseResponse createImSession(OrderEntity orderInfo,AdmissionEntity admissionEntity) {
        log.info("=======创建会话开始=====");
        log.info("创建会话开始时间：{}"+System.currentTimeMillis());
        log.info("orderinfo :{}",orderInfo);
        log.info("admission :{}",admissionEntity);
        BaseResponse baseResponse = createPersonalImSession(orderInfo, admissionEntity.getXId());
        log.info("创建会话返回:{}"+ JSON.toJSONString(baseResponse));
        log.info("=======创建会话结束=====");
        log.info("创建会话结束时间：{}"+System.currentTimeMillis());
        return baseResponse;
    }

    /**
     * 创建 IM 会话，团队医生创建群聊，否则创建单人会话
     *
     */
    public BaseResponse createPersonalImSession(OrderEntity orderInfo,String admissionId) {
        BaseResponse baseResponse = new BaseResponse();
        // 查询医生账号信息
        log.info("DoctorId:{}"+orderInfo.getDoctorId());
        // For a team order this doctorId is the team's own id, and the account found here becomes
        // the group's creator rather than a member. A null result aborts with BusinessException
        // before any team row is written or session requested.
        UserInfoByUserIdRespVO docAccountInfo = queryDocAccountInfoNew(orderInfo.getDoctorId());
        if (docAccountInfo == null) {
            throw new BusinessException("创建IMsession失败,调用查询医生userId失败，未查询到医生信息!");
        }
        // Team orders take the group-chat path; every other doctor type gets a two-member session.
        if(DoctorTypeEnum.TEAM.getValue()==orderInfo.getDoctorType()){
            // 查询团队成员信息
            log.info("开始创建团队im账号");
            // A null or empty member list skips the loop, so the group is created with the patient
            // as its only member.
            List<GetPersonTeamDetialResVo> personTeamNew = doctorTemInfomService.getPersonTeamNewAll(orderInfo.getDoctorId());
            log.info("远程调用团队成员信息:"+JSON.toJSONString(personTeamNew));
            List<UserInfoByUserIdRespVO> userIdRespVOList = new ArrayList<>();
            if(CollectionUtil.isNotEmpty(personTeamNew)){
                for (GetPersonTeamDetialResVo respVO:personTeamNew){
                    // A member whose lookup fails yields null and is skipped.
                    UserInfoByUserIdRespVO queryDocAccountInfoNew = queryDocAccountInfoNew(String.valueOf(respVO.getDoctorId()));
                    if (queryDocAccountInfoNew == null) {
                        continue;
                    }
                    userIdRespVOList.add(queryDocAccountInfoNew);
                    //保存医生信息
                    saveTeamDoctorInfo(queryDocAccountInfoNew, respVO.getDoctorId().toString(), admissionId,personTeamNew.get(0).getTeamName());
                }
            }
            log.info("团队成员账号信息:"+userIdRespVOList);
            // The member list passed on holds only members whose lookup succeeded; for example, a
            // team of three with one failed lookup yields two doctor members plus the patient.
            baseResponse = createGroupImSession(orderInfo, admissionId, userIdRespVOList,docAccountInfo);
        }else {
            log.info("开始创建单人im账号");
            baseResponse = createImSession(orderInfo, admissionId, docAccountInfo);
        }
        return baseResponse;
    }

    /**
     * 创建IM session
     * @param orderInfo
     * @param admissionId
     * @param docAccountInfo
     */
    private BaseResponse createImSession(OrderEntity orderInfo, String admissionId, UserInfoByUserIdRespVO docAccountInfo) {
        DoctorIdDTO doctorIdVo = new DoctorIdDTO();
        doctorIdVo.setDoctorId(orderInfo.getDoctorId());
        // Carries the admission id, doctor and patient ids, and both user ids into the session
        // builder; the doctor's user id comes from the lookup above, the patient's straight from
        // the order.
        ImAccountCreateReq imAccountCreateReq = new ImAccountCreateReq(admissionId, orderInfo.getDoctorId(),
                orderInfo.getPatientId(), docAccountInfo.getUserId(), orderInfo.getPatientUserId(), orderInfo.getAppCode());
        // 创建新的im入参
        IMSaveSessionReqVO imSaveSessionReqVO = createImSessionParam(imAccountCreateReq);
        log.info("创建im入参{}", JSONObject.toJSONString(imSaveSessionReqVO));
        // 调用 im 创建 session
        BaseResponse<?> imResponse = null;
        if (null != imSaveSessionReqVO) {
            log.info("创建im请求开始");
            // A keepOrder equal to the JSKF value goes to saveNewImsession; null, empty or any
            // other value goes to saveIMSession. For example, a null keepOrder makes isEmpty true
            // and so uses saveIMSession.
            if (!StringUtils.isEmpty(orderInfo.getKeepOrder()) && Objects.equals(KeepOrderEnum.JSKF.getValue(), orderInfo.getKeepOrder())) {
                imResponse = imApiFeignClient.saveNewImsession(imSaveSessionReqVO);
            } else {
                imResponse = imApiFeignClient.saveIMSession(imSaveSessionReqVO);
            }
            log.info("创建im请求结果：{}", JsonUtil.convertObject(imResponse));
            // The IM response is returned whether or not it reports success; this method does not
            // inspect it.
            return imResponse;
        }
        throw new BusinessException("createImSession fail!");
    }


    /**
     * 创建多人会话
     * @param orderInfo
     * @param admissionId
     * @param docAccountInfos
     * @param userInfoByUserIdRespVO
     * @return
     */
    private BaseResponse createGroupImSession(OrderEntity orderInfo, String admissionId,
                                List<UserInfoByUserIdRespVO> docAccountInfos,UserInfoByUserIdRespVO userInfoByUserIdRespVO){
        IMCreatGroupReqVO imCreatGroupReqVO = new IMCreatGroupReqVO();
        List<IMCreatGroupMemVO>  groupMemVOList = new ArrayList<>();
        imCreatGroupReqVO.setBusiCode("zxzx");
        // The creator is the account resolved from the order's doctorId and is set apart from the
        // members list built below.
        imCreatGroupReqVO.setCreateUser(userInfoByUserIdRespVO.getUserId());
        imCreatGroupReqVO.setTreatmentId(admissionId);
        imCreatGroupReqVO.setMembers(groupMemVOList);
        // Each resolved team member joins under the doctor app code, and the patient is appended
        // last under the patient app code.
        for (UserInfoByUserIdRespVO docAccountInfo:docAccountInfos){
            IMCreatGroupMemVO imCreatGroupMemVO = new IMCreatGroupMemVO();
            imCreatGroupMemVO.setUserId(docAccountInfo.getUserId());
            imCreatGroupMemVO.setAppCode("EHOS_DOCTOR");
            groupMemVOList.add(imCreatGroupMemVO);
        }
        IMCreatGroupMemVO imCreatGroupMemVO = new IMCreatGroupMemVO();
        imCreatGroupMemVO.setUserId(orderInfo.getPatientUserId());
        imCreatGroupMemVO.setAppCode("EHOS_PATIENT");
        groupMemVOList.add(imCreatGroupMemVO);

        log.info("创建群聊im账号入参imCreatGroupReqVO:"+imCreatGroupReqVO);
        log.info("--------创建群体im账号开始-------");
        // The group service's response is returned as received, without a success check.
        BaseResponse<IMCreateGroupRspVO> groupRes = imGroupApiFeugbClient.creatGroup(imCreatGroupReqVO);
        log.info("--------创建群体im账号结束-------");
        return groupRes;
    }

    /**
     * IM 创建会话参数
     *
     * @param req
     * @return
     */
    private IMSaveSessionReqVO createImSessionParam(ImAccountCreateReq req) {

        // Builds a fixed two-member request; busiCode matches the group path, and the business
        // node code is taken from the order's appCode.
        IMSaveSessionReqVO reqVO = new IMSaveSessionReqVO();
        reqVO.setBusiCode("zxzx");//业务代码
        reqVO.setSdkType((short) 2);//IM SDK 类型
        reqVO.setTreatmentId(req.getAdmId());//就诊号
        reqVO.setBusiNodeCode(req.getAppCode());//业务节点代码
        reqVO.setSaveType(true);
        //设置集合
        IMSessionMemberVO memberOfDoc = new IMSessionMemberVO();
        List<IMSessionMemberVO> datas = new ArrayList<>();
        //成员 医生
        memberOfDoc.setAppCode("EHOS_DOCTOR");//会话成员appCode
        // The doctor and patient entries mirror each other: each puts its own type constant in its
        // own id field and STATUS_INVALID in the other side's field.
        memberOfDoc.setDoctorId(CommonConstants.DOCTOR_TYPE.toString());//会话成员医生标识
        memberOfDoc.setPatientId(CommonConstants.STATUS_INVALID.toString());//会话成员患者标识
        memberOfDoc.setUserId(req.getDoctorUserId());//会话成员userid
        datas.add(memberOfDoc);
        //成员 患者
        IMSessionMemberVO memberOfPatient = new IMSessionMemberVO();
        memberOfPatient.setAppCode("EHOS_PATIENT");//会话成员appCode
        memberOfPatient.setDoctorId(CommonConstants.STATUS_INVALID.toString());//会话成员医生标识
        memberOfPatient.setPatientId(CommonConstants.PATIENT_TYPE.toString());//会话成员患者标识
        memberOfPatient.setUserId(req.getPatientUserId());//会话成员userid
        datas.add(memberOfPatient);

        reqVO.setMemberList(datas);

        return reqVO;
    }

    /**
     * 查询医生账号信息
     *
     * @param doctorId
     * @return
     */
    private UserInfoByUserIdRespVO queryDocAccountInfoNew(String doctorId) {
        // Only the userId is copied into a fresh VO on success; an unsuccessful response yields
        // null, which callers treat as doctor not found.
        BaseResponse<UserInfoByDoctorIdRespVO> response = userApiFeignClient.getUserInfoByDoctorId(doctorId);
        log.info("response:{}", JsonUtil.convertObject(response));
        UserInfoByUserIdRespVO userInfoByUserIdRespVO = new UserInfoByUserIdRespVO();
        if (response.isSuccess()) {
            userInfoByUserIdRespVO.setUserId(response.getData().getUserId());
            log.info("UserInfoByUserIdRespVO===>{}", JSON.toJSONString(userInfoByUserIdRespVO));
            return userInfoByUserIdRespVO;
        }
        return null;
    }


    /**
     * 保存团队医生信息
     * @param userInfoByUserIdRespVO
     * @param doctorId
     * @param admId
     * @param teamName
     */
    private void saveTeamDoctorInfo(UserInfoByUserIdRespVO userInfoByUserIdRespVO, String doctorId,String admId,String teamName) {
        log.info("保存团队订单医生信息:{}",doctorId);
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(doctorId);
        BaseResponse<PersonnelInfo> response = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        // A null response, a failed call or empty data returns without writing, but the member was
        // already added to the group list by the caller, so that member still joins the chat
        // without a stored row.
        if (Objects.isNull(response)|| response.isSuccess() ==false ||Objects.isNull(response.getData())) {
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
        // One row per member per call, joining the admission id, doctor id, personnel name, title
        // and portrait, the resolved user id and the team name.
        teamDoctorInfoMapper.insert(teamDoctorInfoEntity);
    }
}
