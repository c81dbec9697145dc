/*
 * Sets up the IM conversation for a paid order and sends the follow-up notices, split into a
 * synchronous and an asynchronous path. createImSession resolves the order doctor's account
 * through userApiFeignClient. It then either builds a two-member doctor/patient session or, for
 * team orders, looks up every team member's account, stores one TeamDoctorInfo row per member and
 * creates a group that also holds the patient. asyncTask, reached directly or through
 * sendLoginAndPush, hands the medical-record and new-order pushes to the shared executor and
 * returns at once. insertPatientToDoctorGroup files the order's admission into a team or
 * unassigned doctor group.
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
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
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
    @Autowired
    private SmallProgramPushService smallProgramPushService;

    /**
     * Shared by every asyncTask call for the life of this bean. A cached pool reuses idle threads
     * and otherwise starts a new one, so a burst of paid orders runs its pushes in parallel
     * instead of queueing.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    @Autowired
    private com.tormeria.onlineoutpatient.core.dao.AdmissionMapper admissionMapper;

    @Autowired
    private com.tormeria.onlineoutpatient.core.dao.OrderMapper orderMapper;

    @Autowired
    @org.springframework.context.annotation.Lazy
    private PatientGroupService patientGroupService;

    /**
     * IM会话补建成功后，补发该就诊的病历/下单推送与通知
     */
    public void sendLoginAndPush(String admissionId) throws com.tormeria.onlineoutpatient.core.exception.AdmissionException {
        AdmissionEntity admissionEntity = admissionMapper.findById(admissionId);
        // A missing admission leaves orderInfo null without querying orders, so the single null
        // check below covers both a missing admission and a missing order.
        OrderEntity orderInfo = admissionEntity == null ? null : orderMapper.findById(admissionEntity.getOrderId());
        if (orderInfo == null) {
            throw new com.tormeria.onlineoutpatient.core.exception.AdmissionException("就诊或订单不存在: " + admissionId);
        }
        // Returns once the task is queued; push failures are only logged inside the task, so the
        // AdmissionException above is the only error a caller can see.
        asyncTask(orderInfo, admissionEntity);
    }

    /**
     * 患者加入医生分组：团队医生进团队分组，个人医生进待接诊分组
     */
    public void insertPatientToDoctorGroup(OrderEntity orderEntity) {
        // Matches the admission whose order_id equals the order's xId. The raw "limit 1" keeps at
        // most one row, and with no ordering clause the row picked among several matches is up to
        // the database.
        AdmissionEntity admissionEntity = admissionMapper.selectOne(new com.baomidou.mybatisplus.core.conditions.query.QueryWrapper<AdmissionEntity>()
                .eq("order_id", orderEntity.getxId()).last("limit 1"));
        if (admissionEntity == null) {
            throw new BusinessException("未查询到订单的就诊记录: " + orderEntity.getxId());
        }
        // Only an order whose doctorType equals the TEAM enum value goes to the team group. Any
        // other value goes to the unassigned group, including null, since equals returns false for
        // it.
        Integer groupType = DoctorTypeEnum.TEAM.getValue().equals(orderEntity.getDoctorType())
                ? com.tormeria.onlineoutpatient.core.common.constants.GroupConstants.TEAM_GROUP_KEY
                : com.tormeria.onlineoutpatient.core.common.constants.GroupConstants.UNASSIGNED_GROUP_KEY;
        // The group move is keyed by the admission's own xId, not the order id used for the lookup
        // above.
        patientGroupService.moveToDefaultGroup(orderEntity.getDoctorId(), admissionEntity.getxId(), groupType);
    }

    /**
     * 该方法使用异步方式执行，并设置参数分别为orderInfo 和 admissionEntity
     * @param orderInfo 订单信息
     * @param admissionEntity 病历信息
     *
     */
    public void asyncTask( OrderEntity orderInfo, AdmissionEntity admissionEntity){
        // Only the pushes run on the pool; the caller returns at once, so the timestamp logged
        // below marks submission, not completion, and an exception inside run() is logged
        // rather than reaching the caller.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // One try covers every step, so an exception from any push skips all the pushes
                // after it. The three IM pushes go out in the order record time, payment success,
                // then the record to the doctor.
                try {
                //病例推送时间
                log.info("=======病例推送时间，推送开始=====");
                iMInformService.patientMedicalRecordTime(admissionEntity.getXId());
                log.info("=======病例推送时间，推送结束=====");

                //病例推送，下单推送
                log.info("=======病例推送，下单推送开始=====");
                iMInformService.paySuccess(admissionEntity.getXId());
                log.info("=======病例推送，下单推送结束=====");

                log.info("=======病例推送给医生，推送开始=====");
                iMInformService.doctorMedicalRecord(admissionEntity.getXId());
                log.info("=======病例推送给医生，推送结束=====");

                // A null scheduleDate selects the extra app, SMS, GoEasy and mini-program notices;
                // an order with a schedule date gets only the three IM pushes above.
                if (null == orderInfo.getScheduleDate()) {
                    //APP推送（患者端）
                    umAppPushService.doctorOnlineVisitsApplicationSuccessfulAppPush(orderInfo.getPatientId(), orderInfo.getDoctorId() , orderInfo.getHospitalId()
                            , admissionEntity.getXId(), orderInfo.getAppCode());
                    //按服务类型推送不同的短信提醒
                    if (orderInfo.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
                        aliSmsPushService.onlineVisitsApplicationSuccessfulAliSmsPush(orderInfo.getDoctorId(), orderInfo.getPatientId(), admissionEntity.getXId());
                    }
                    if (orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
                        aliSmsPushService.onlineApplicationSuccessfulAliSmsPush(orderInfo.getDoctorId(), orderInfo.getPatientId(), admissionEntity.getXId());
                    }
                    // These two doctor-side notices go out for every unscheduled order that
                    // reaches them, whatever its service type.
                    goEasyPushService.newOrderToReceive(admissionEntity.getXId());
                    smallProgramPushService.toNewOrderToDoctor(admissionEntity.getXId());

                }
                } catch (Exception e) {
                    log.error("异步推送失败, admissionId:{}", admissionEntity.getXId(), e);
                }
            }
        });
        log.info("推送结束时间：{}" + System.currentTimeMillis());
    }

    /**
     * 创建IM会话
     * @param orderInfo 订单的信息
     * @param admissionEntity 病历的信息
     * @return 创建的会话
     */
    public BaseResponse createImSession(OrderEntity orderInfo, AdmissionEntity admissionEntity) {
        log.info("=======创建会话开始=====");
        log.info("创建会话开始时间：{}" + System.currentTimeMillis());
        log.info("orderinfo :{}", orderInfo);
        log.info("admission :{}", admissionEntity);

        //创建IM会话,创建个人的会话
        BaseResponse response = createPersonalImSession(orderInfo, admissionEntity.getXId());
        log.info("创建会话返回:{}" + JSON.toJSONString(response));
        log.info("=======创建会话结束=====");
        log.info("创建会话结束时间：{}" + System.currentTimeMillis());

        return response;
    }

    /**
     * 该方法用于创建会话用的IM账号，团队医生创建群聊，否则创建单人会话
     * @param orderInfo 订单的信息,其中的docId为医生的Id，patientId为病人的Id，DoctorType为医生类型
     * @param admissionId admittanceId,id为病例的唯一id
     * @return IM接口的返回结果
     */
    public BaseResponse createPersonalImSession(OrderEntity orderInfo, String admissionId) {
        BaseResponse baseResponse = new BaseResponse();
        //查询医生信息
        log.info("DoctorId:{}" + orderInfo.getDoctorId());
        //获取医生账号ID
        UserInfoByUserIdRespVO docAccountInfo = queryDocAccountInfoNew(orderInfo.getDoctorId() );
        if (docAccountInfo == null) {
            throw new BusinessException("创建IMsession失败,调用查询医生userId失败，未查询到医生信息!");
        }
        //如果是团队医生，首先根据团队id获取团队成员id，团队成员id转成账号id
        if (DoctorTypeEnum.TEAM.getValue() == orderInfo.getDoctorType()) {
            //根据团队id获取团队成员
            log.info("开始创建团队im账号");
            // The order's doctorId is passed as the team key here. An empty or null member list
            // leaves userIdRespVOList empty, so the group is created with only the patient as a
            // member.
            List<GetPersonTeamDetialResVo> personTeamNew = doctorTemInfomService.getPersonTeamNewAll(orderInfo.getDoctorId());
            log.info("远程调用团队成员信息:" + JSON.toJSONString(personTeamNew));
            List<UserInfoByUserIdRespVO> userIdRespVOList = new ArrayList<>();
            //团队成员不为空时查询成员账号
            if(CollectionUtil.isNotEmpty(personTeamNew)) {
                for(GetPersonTeamDetialResVo respVO :personTeamNew){
                    // A member whose lookup fails is skipped and left out of the group.
                    UserInfoByUserIdRespVO queryDocAccountInfoNew = queryDocAccountInfoNew(String.valueOf(respVO.getDoctorId()));
                    if (queryDocAccountInfoNew == null) {
                        log.warn("团队成员账号查询失败, doctorId:{}", respVO.getDoctorId());
                        continue;
                    }
                    // Each member whose account resolves is both added to the group list and saved
                    // as a TeamDoctorInfo row, and the first member's teamName is used for every
                    // row. The rows are inserted before the group is created, so they stay even if
                    // creation fails.
                    userIdRespVOList.add(queryDocAccountInfoNew);
                    //保存团队医生信息到数据库中
                    saveTeamDoctorInfo(queryDocAccountInfoNew,respVO.getDoctorId().toString(),admissionId, personTeamNew.get(0).getTeamName());
                }
            }

            log.info("团队成员账号信息:" + userIdRespVOList);
            // Example: three members with two resolved accounts give a group request with those
            // two doctors plus the patient, created by the account from the order's doctorId.
            baseResponse = createGroupImSession(orderInfo, admissionId, userIdRespVOList, docAccountInfo);

        } else {
            log.info("开始创建单人im账号");
            baseResponse = createImSession(orderInfo, admissionId, docAccountInfo);
        }
        return baseResponse;
    }

    /**
     * 创建一个单个医生IM会话
     *
     * @param orderInfo
     * @param admissionId id
     * @param docAccountInfo
     * @return
     */
    private BaseResponse createImSession(OrderEntity orderInfo, String admissionId,
                                         UserInfoByUserIdRespVO docAccountInfo) {
        DoctorIdDTO doctorIdVo = new DoctorIdDTO();
        doctorIdVo.setDoctorId(orderInfo.getDoctorId());
        // createImSessionParam reads admId, appCode, doctorUserId and patientUserId from this
        // request; the doctor and patient ids travel along but are not read there.
        ImAccountCreateReq imAccountCreateReq = new ImAccountCreateReq(
                admissionId,
                orderInfo.getDoctorId(),
                orderInfo.getPatientId(),
                docAccountInfo.getUserId(),
                orderInfo.getPatientUserId(),
                orderInfo.getAppCode());

        IMSaveSessionReqVO imSaveSessionReqVO = this.createImSessionParam(imAccountCreateReq);
        log.info("创建im入参{}", JSONObject.toJSONString(imSaveSessionReqVO));
        BaseResponse<?> imResponse = null;
        if (null != imSaveSessionReqVO) {
            log.info("创建im请求开始");
            // The IM service's reply is returned without a success check, matching the group path.
            imResponse = imApiFeignClient.saveIMSession(imSaveSessionReqVO);
            log.info("创建im请求结果：{}", JsonUtil.convertObject(imResponse));
            return imResponse;
        } else {
            throw new BusinessException("createImSession fail!");
        }

    }

    /**
     * 调用第三方接口创建群聊im账号
     *
     * @param orderInfo
     * @param admissionId
     * @param docAccountInfos
     * @param userInfoByUserIdRespVO
     * @return
     */
    private BaseResponse createGroupImSession(OrderEntity orderInfo, String admissionId,
                                              List<UserInfoByUserIdRespVO> docAccountInfos, UserInfoByUserIdRespVO userInfoByUserIdRespVO) {
        IMCreatGroupReqVO imCreatGroupReqVO = new IMCreatGroupReqVO();
        List<IMCreatGroupMemVO> groupMemVOList = new ArrayList<>();
        // Uses the same "zxzx" business code and admission-as-treatment id as the single-doctor
        // session, with the order doctor's account as creator.
        imCreatGroupReqVO.setBusiCode("zxzx");
        imCreatGroupReqVO.setCreateUser(userInfoByUserIdRespVO.getUserId());
        imCreatGroupReqVO.setTreatmentId(admissionId);
        imCreatGroupReqVO.setMembers(groupMemVOList);
        // Every resolved doctor account becomes an EHOS_DOCTOR member and the patient is appended
        // last as EHOS_PATIENT, so n doctors give n + 1 members; for example, 2 accounts give 3.
        for (UserInfoByUserIdRespVO docAccountInfo : docAccountInfos) {
            IMCreatGroupMemVO imCreatGroupMemVO = new IMCreatGroupMemVO();
            imCreatGroupMemVO.setUserId(docAccountInfo.getUserId());
            imCreatGroupMemVO.setAppCode("EHOS_DOCTOR");
            groupMemVOList.add(imCreatGroupMemVO);
        }
        IMCreatGroupMemVO imCreatGroupMemVO = new IMCreatGroupMemVO();
        imCreatGroupMemVO.setUserId(orderInfo.getPatientUserId());
        imCreatGroupMemVO.setAppCode("EHOS_PATIENT");
        groupMemVOList.add(imCreatGroupMemVO);

        log.info("创建群聊im账号入参imCreatGroupReqVO:" + imCreatGroupReqVO);
        log.info("--------创建群体im账号开始-------");
        // The IMCreateGroupRspVO response goes back to createPersonalImSession and from there to
        // createImSession unchanged.
        BaseResponse<IMCreateGroupRspVO> groupRes = imGroupApiFeugbClient.creatGroup(imCreatGroupReqVO);
        log.info("--------创建群体im账号结束-------");
        return groupRes;
    }

    /**
     * 创建IM接口入参
     *
     * @param req 账户创建信息
     */
    private IMSaveSessionReqVO createImSessionParam(ImAccountCreateReq req) {
        // Builds a session with exactly two members, the doctor first and then the patient.
        // busiNodeCode carries the order's appCode and treatmentId carries the admission id.
        IMSaveSessionReqVO reqVO = new IMSaveSessionReqVO();
        reqVO.setBusiCode("zxzx");
        reqVO.setSdkType((short) 2);
        reqVO.setTreatmentId(req.getAdmId());
        reqVO.setBusiNodeCode(req.getAppCode());
        reqVO.setSaveType(true);
        IMSessionMemberVO memberOfDoc = new IMSessionMemberVO();
        List<IMSessionMemberVO> datas = new ArrayList<>();
        memberOfDoc.setAppCode("EHOS_DOCTOR");
        // In each member the doctorId and patientId fields hold role constants, not real ids. The
        // doctor gets DOCTOR_TYPE and STATUS_INVALID, and the patient below gets the mirror pair
        // STATUS_INVALID and PATIENT_TYPE.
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
     * 根据 doctorId 查询医生账号信息
     *
     * @param doctorId
     * @return
     */
    private UserInfoByUserIdRespVO queryDocAccountInfoNew(String doctorId) {
         // Only userId is copied into a fresh UserInfoByUserIdRespVO. A non-success response
         // returns null, which createPersonalImSession turns into an exception for the order's
         // doctor and a skip for a team member.
         BaseResponse<UserInfoByDoctorIdRespVO> response = userApiFeignClient.getUserInfoByDoctorId(doctorId);
         log.info("response:{}", JsonUtil.convertObject(response));
        UserInfoByUserIdRespVO userInfoByUserIdRespVO = new UserInfoByUserIdRespVO();
        if(response.isSuccess()){
            userInfoByUserIdRespVO.setUserId(response.getData().getUserId());
            log.info("UserInfoByUserIdRespVO===>{}", JSON.toJSONString(userInfoByUserIdRespVO));
        }else{
            return  null;
        }

        return userInfoByUserIdRespVO;

    }

    /**
     * Looks up the member's name, title and portrait by doctorId. A null response, failure or
     * empty data returns without saving, so that member stays in the IM group but has no row. Each
     * call inserts a new row with no check for an existing one.
     */
    private void saveTeamDoctorInfo(UserInfoByUserIdRespVO userInfoByUserIdRespVO , String doctorId, String admId, String teamName) {
        log.info("保存团队订单医生信息:{}",doctorId);
        //远程查询用户服务获取用户信息
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(doctorId);

        BaseResponse<PersonnelInfo>  response = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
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
