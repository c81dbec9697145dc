package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMQueryMsgReqVO;
import com.tormeria.imforward.client.vo.IMQueryUserLoginReqVO;
import com.tormeria.imforward.client.vo.IMQueryUserLoginRspVO;
import com.tormeria.imforward.client.vo.IMSingleMsgResultVO;
import com.tormeria.onlineoutpatient.common.dto.MedicalOpinionDto;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.PatientEndAdmReqVO;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayUpdateReqVO;
import com.tormeria.onlineoutpatient.common.vo.inform.IMMsgResultVO;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.sender.AliMedicalInformationSender;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.AliSmsPushService;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.GoEasyPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.RedisTemplateService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.service.client.IMSyncMsgClient;
import com.tormeria.onlineoutpatient.core.service.client.ImApiFeignClient;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.tormeria.onlineoutpatient.core.vo.PatientAdmissionVoReq;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service
public class AdmissionServiceImpl implements AdmissionService {

    private static final Logger log = LoggerFactory.getLogger(AdmissionServiceImpl.class);

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Resource
    private PatientMedicalRecordMapper medicalRecordMapper;

    @Autowired
    private OrderSender orderSender;

    @Resource
    private IMInformService iMInformService;

    @Autowired
    private IMSyncMsgClient imSyncMsgClient;

    @Autowired
    private ImApiFeignClient imApiFeignClient;

    @Autowired
    private IMInformService imInformService;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;

    @Autowired
    private UmAppPushService umAppPushService;

    @Autowired
    private AliSmsPushService aliSmsPushService;

    private ExecutorService executor = Executors.newCachedThreadPool();

    @Autowired
    private RedisTemplateService redisTemplateService;

    @Autowired
    private GoEasyPushService goEasyPushService;

    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;

    @Override
    public BaseResponse<String> timeDelayUpdate(TimeDelayUpdateReqVO param) {
        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (admission == null) {
            return BaseResponse.error("就诊记录不存在");
        }
        OrderEntity orderEntity = orderMapper.findByAdmId(param.getAdmId());
        if (orderEntity == null) {
            return BaseResponse.error("订单记录不存在");
        }
        // For team doctors on their first extension, a Redis lock keyed "<admId>_YSYS" with a
        // 600-second lifetime is attempted. Whenever addLockNew returns true, the request is
        // rejected, so the team's second extension is gated by this key rather than only by the
        // count check below.
        if (DoctorTypeEnum.TEAM.getValue().equals(admission.getDoctorType()) && admission.getExtendTimes() != null && admission.getExtendTimes() == 1) {
            String redisKey = param.getAdmId() + "_YSYS";
            Boolean flag = redisTemplateService.addLockNew(redisKey, redisKey, 600L);
            if (flag) {
                log.info("延长次数已经达到上限，延时失败");
                return BaseResponse.error("延长次数已经达到上限，延时失败");
            }
        }
        if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            // 如果延长次数大于等于2次，提示已经无剩余诊疗次数
            if (admission.getExtendTimes() != null && admission.getExtendTimes() >= 2) {
                return BaseResponse.error("延长次数已经达到上限，延时失败");
            }
            // Rejects the extension when the already-used message count plus the requested
            // increase would exceed the doctor's per-service total. Example: current 8, increase
            // 5, total 12 gives 13 > 12, so it fails.
            if (admission.getCurrentNum() + param.getMsgIncrease() > admission.getTotalNum()) {
                return BaseResponse.error("延长的消息条数超过医生单次服务的最大消息条数，延长失败");
            }
            // A null result means the hospital has no service configuration; any limit below the
            // requested minutes blocks the extension.
            Integer maxTimeDelay = queryMaxTimeDelay(admission, orderEntity);
            if (maxTimeDelay == null) {
                return BaseResponse.error("查询该医院无服务配置信息");
            }
            if (maxTimeDelay < param.getTimeIncrease()) {
                return BaseResponse.error("延长的时间超过医生单次服务的最长时间，延长失败");
            }

            // The end time is moved before the zero-message check below. If that check returns an
            // error, the change is never persisted, because update has not run yet.
            admission.setEndTime(DateUtils.dateAddMinutes(admission.getEndTime(), param.getTimeIncrease()));
            // A time-only extension is refused when the current message count is 0, so the session
            // cannot be lengthened without any usable messages.
            if (admission.getCurrentNum() == 0 && param.getMsgIncrease() == 0 && param.getTimeIncrease() > 0) {
                return BaseResponse.error("该咨询消息条数已用完，不能单独延长咨询时间，请设置延长条数");
            }
            admission.setStatus(AdmissionStatusEnum.IN_CONSULTATION.getValue());
            // Adds the gap between now and the already-extended end time to the accumulated pause
            // time; a missing pause time counts as 0. Because the end time was moved forward just
            // above, this difference is usually negative. Example: now 10:00, new end 10:30 adds
            // -1,800,000 ms.
            Long pauseTime = (admission.getPauseTime() == null ? 0 : admission.getPauseTime()) + (System.currentTimeMillis() - admission.getEndTime().getTime());
            admission.setPauseTime(pauseTime);
            // A null extension count becomes 1; otherwise it is incremented.
            admission.setExtendTimes(admission.getExtendTimes() == null ? 1 : admission.getExtendTimes() + 1);
            admission.setCurrentNum(admission.getCurrentNum() + param.getMsgIncrease());
            if (admissionMapper.update(admission) > 0) {
                iMInformService.delay(admission.getXId(), param.getDoctorId());
                this.inquiryEndPrePush(param.getAdmId());
                Date nowDate = new Date();
                // Seconds from now until the new end time decide the ten-minute reminder: under
                // 600 sends nothing, exactly 600 sends the reminder now, and anything larger
                // queues a delayed task of type 6 for the order.
                int i = DateUtils.secondsBetween(nowDate, admission.getEndTime());
                if (i < 600) {
                    log.info("延时时间小时10分钟不推送");
                    return BaseResponse.success("延时成功");
                } else if (i == 600) {
                    iMInformService.tenMinutesBeforeEnd(admission.getXId());
                    umAppPushService.noMedicalOpinionFollowUpCaseAppPush(admission.getXId());
                    log.info("医生距离问诊结束10分钟前未开具诊疗意见或者复诊病例推送成功");
                } else {
                    log.info("未到10分钟放入对列");
                    OrderTaskVo orderTaskVo = new OrderTaskVo();
                    orderTaskVo.setId(admission.getOrderId());
                    orderTaskVo.setType(6);
                    orderSender.sendDelay(orderTaskVo);
                }
                return BaseResponse.success("延时成功");
            }
            return BaseResponse.error("延长失败,请稍候重试");
        } else {
            return BaseResponse.error("不可延长的就诊状态");
        }
    }

    @Override
    public BaseResponse<String> patientEndAdm(PatientEndAdmReqVO reqVO) {
        AdmissionEntity admission = admissionMapper.findById(reqVO.getAdmId());
        // The admission is not null-checked, so an unknown id fails here with a
        // NullPointerException instead of an error response.
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            return BaseResponse.error("不是可以结束的就诊状态");
        }
        admission.setEndTime(new Date());
        admission.setStatus(AdmissionStatusEnum.FINISH_APPLY.getValue());
        admission.setPatientFinish(CommonConstants.STATUS_VALID);
        final Integer count = admissionMapper.update(admission);
        // The medical-information event is sent whether or not the update touched a row.
        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admission.getOrderId()));
        if (count > 0) {
            iMInformService.patientEndAdm(reqVO.getAdmId());
            // The patient mini-program pushes run on the cached thread pool, so the response does
            // not wait for the order lookup and both pushes. Failures inside this task are not
            // seen by the caller.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    OrderEntity orderEntity = getOrderById(admission.getOrderId());
                    // 问诊结束推送消息给患者
                    smallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(), orderEntity.getPatientId(), admission.getXId(), orderEntity.getServType());
                    alipaySmallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(), orderEntity.getPatientId(), admission.getXId(),orderEntity.getServType());
                }
            });
            umAppPushService.onlineCompletionAppPush(admission.getXId());
            return BaseResponse.success(AdmissionStatusEnum.FINISH_APPLY.getValue().toString());
        }
        return BaseResponse.error("更新就诊记录失败");
    }

    @Override
    public BaseResponse<List<IMMsgResultVO>> getAllMsgContent(IMQueryMsgReqVO reqVO) {

        log.info("同步会话消息入参{}", JSON.toJSONString(reqVO));
        BaseResponse<List<IMSingleMsgResultVO>> listBaseResponse = imSyncMsgClient.queryImMsg(reqVO);
        log.info("同步会话消息出参{}", JSON.toJSONString(listBaseResponse));
        // A null client response is treated as an empty history rather than an error.
        if (listBaseResponse == null) {
            return BaseResponse.success(new ArrayList<>());
        }
        if (!listBaseResponse.isSuccess()) {
            log.info("imSyncMsgClient.queryImMsg: {}", JSON.toJSONString(listBaseResponse));
            return BaseResponse.error(listBaseResponse.getMsg());
        }
        //查询聊天结果为空，直接返回成功
        if (listBaseResponse.getData() == null) {
            return BaseResponse.success(new ArrayList<>());
        }
        // 对结果集进行处理
        List<IMMsgResultVO> imMsgResultVOList = listBaseResponse.getData().stream().map(imSingleMsgResultVO -> {
            IMMsgResultVO imMsgResultVO = new IMMsgResultVO();
            BeanUtils.copyProperties(imSingleMsgResultVO, imMsgResultVO);
            return imMsgResultVO;
        }).collect(Collectors.toList());
        // 判断该会话是否能修改
        for (IMMsgResultVO imMsgResultVO : imMsgResultVOList) {
            String appointmentId = imMsgResultVO.getAppointmentId();
            // One admission lookup is made per message. The result is dereferenced without a null
            // check, so a message whose appointment id has no admission fails the whole call.
            AdmissionEntity admission = admissionMapper.findById(appointmentId);
            // 服务类型为7时按待办状态判断
            if (admission.getServType() == 7) {
                String msgType = imMsgResultVO.getMsgType();
                String msgContent = imMsgResultVO.getMsgContent();
                //取出待办，判断状态
                if ("system".equals(msgType)) {
                    JSONObject jsonObject = JSON.parseObject(msgContent);
                    String businessCode = jsonObject.getString("businessCode");
                    if ("order".equals(businessCode)) {
                        // 如果是 order 类型的消息，可以进行后续操作
                        String admId = jsonObject.getString("admissionId");
                        imMsgResultVO.setCanEdit(1);
                        // 根据病历判断待办是否可编辑
                        AdmissionEntity admissionEntity = admissionMapper.findById(admId);
                        if (Objects.nonNull(admissionEntity)) {
                            PatientMedicalRecordEntity recordEntity = medicalRecordMapper.findById(admissionEntity.getMedicalRecordId());
                            if (!ObjectUtils.isEmpty(recordEntity)) {
                                if (recordEntity.getCanEdit() != null && recordEntity.getCanEdit() == 2) {
                                    imMsgResultVO.setCanEdit(2);
                                }
                            }
                        }
                    }
                }
            } else {
                // All other service types are always marked 2.
                imMsgResultVO.setCanEdit(2);
            }
        }
        // Runs after the edit flags are set, so each kept message carries its computed flag.
        imMsgResultVOList = removeDuplicateTimeStamps(imMsgResultVOList);

        return BaseResponse.success(imMsgResultVOList);
    }


    /**
     * Keeps the first message for each timestamp and content pair, in the original order. Null
     * parts become the text "null" in the key, so two messages that both lack a timestamp and
     * share content collapse into one.
     */
    public static List<IMMsgResultVO> removeDuplicateTimeStamps(List<IMMsgResultVO> list) {
        Set<String> seen = new LinkedHashSet<>();
        List<IMMsgResultVO> uniqueList = new ArrayList<>();

        for (IMMsgResultVO vo : list) {
            // 使用 timeStamp 和 msgContent 作为唯一键
            String key = vo.getTimeStamp() + ":" + vo.getMsgContent();
            if (!seen.contains(key)) {
                seen.add(key);
                uniqueList.add(vo);
            }
        }

        return uniqueList;
    }

    @Override
    public BaseResponse<List<IMSingleMsgResultVO>> getAllMsgContentNew(IMQueryMsgReqVO reqVO) {

        log.info("同步会话消息入参" + JSON.toJSONString(reqVO));
        BaseResponse<List<IMSingleMsgResultVO>> listBaseResponse = imSyncMsgClient.queryImMsg(reqVO);
        log.info("同步会话消息出参" + JSON.toJSONString(listBaseResponse));
        // Unlike getAllMsgContent, a null client response is not handled here and throws.
        if (!listBaseResponse.isSuccess()) {
            log.info("imSyncMsgClient.queryImMsg: " + listBaseResponse.toString());
            return BaseResponse.error(listBaseResponse.getMsg());
        }
        //查询聊天结果为空，直接返回成功
        if (listBaseResponse.getData() == null) {
            return BaseResponse.success(new ArrayList<>());
        }
        // 对结果集进行处理
        List<IMSingleMsgResultVO> imMsgResultVOList = listBaseResponse.getData();
        for (IMSingleMsgResultVO imSingleMsgResultVO : imMsgResultVOList) {
            // Content that is not JSON, or lacks a usable msgId, is skipped silently so that one
            // bad message does not fail the list. Null content makes parseObject return null,
            // which throws inside the try and is also swallowed.
            try {
                JSONObject jsonObject = JSONObject.parseObject(imSingleMsgResultVO.getMsgContent());
                if (jsonObject.get("msgId") != null && StringUtils.isNotEmpty(jsonObject.get("msgId").toString())) {
                    String msgId = jsonObject.get("msgId").toString();
                    imSingleMsgResultVO.setMsgId(msgId);
                }
            } catch (Exception e) {
            }
        }
        log.info("查询到结果为:{}" + imMsgResultVOList.toString());
        return BaseResponse.success(imMsgResultVOList);
    }

    @Override
    public BaseResponse<?> querySdkLogin(IMQueryUserLoginReqVO reqVO) {
        BaseResponse<IMQueryUserLoginRspVO> imSysResult = imApiFeignClient.queryUserLogin(reqVO);
        if (imSysResult == null) {
            return BaseResponse.error("查询IM登录状态失败");
        }
        // A code of "0" is treated as failure by this client's convention, and its message is
        // passed back to the caller.
        if ("0".equals(imSysResult.getCode())) {
            return BaseResponse.error(imSysResult.getMsg());
        }
        return BaseResponse.success(imSysResult.getData());
    }

    @Override
    public ResultData<Object> medicalOpinion(MedicalOpinionDto param) {
        AdmissionEntity admissionEntity = admissionMapper.findById(param.getAdmId());
        // An opinion already saved short-circuits with code "-1", yet the success flag is still
        // true.
        if (Objects.nonNull(admissionEntity) && StringUtils.isNotEmpty(admissionEntity.getMedicalOpinion())) {
            return new ResultData(true, "操作成功", "-1", "该患者已开过咨询小结");
        }
        // For team doctors, a 600-second lock keyed "<admId>_ZLYJ" is attempted. A true result
        // returns early without writing, so concurrent submits by team members do not both save an
        // opinion.
        if (Objects.nonNull(admissionEntity) && Objects.equals(DoctorTypeEnum.TEAM.getValue(), admissionEntity.getDoctorType())) {
            String redisKey = param.getAdmId() + "_ZLYJ";
            Boolean flag = redisTemplateService.addLockNew(redisKey, redisKey, 600L);
            if (flag) {
                log.info("该患者已开过咨询小结");
                return new ResultData().success("该患者已开过咨询小结");
            }
        }
        Integer integer = admissionMapper.medicalOpinion(param);
        // IM notification happens only when the mapper reports an affected row.
        if (integer > 0) {
            iMInformService.medicalOpinion(param.getAdmId());
        }
        return new ResultData().success();
    }

    @Override
    public void patientAdmission(final PatientAdmissionVoReq patientAdmissionVoReq) throws AdmissionException {
        final OrderEntity orderEntity = orderMapper.findByAdmId(patientAdmissionVoReq.getAdmId());
        final AdmissionEntity admissionEntity = admissionMapper.findById(patientAdmissionVoReq.getAdmId());
        // The order and admission are not null-checked; only the waiting-time check can reject the
        // request.
        boolean isCanAdmission = isCanAdmission(orderEntity);
        if (!isCanAdmission) {
            throw new AdmissionException("未到候诊时间，无法进行候诊报到");
        }
        // 更新候诊时间
        admissionEntity.setConvertWaitTime(new Date());
        admissionMapper.updateById(admissionEntity);
        // 更新问诊状态为待接诊
        admissionMapper.updateAdmissionStatusById(patientAdmissionVoReq.getAdmId(), AdmissionStatusEnum.TO_BE_RECEIVED.getValue(), null);
        // The patient card, report message, SMS, app push and GoEasy notice run asynchronously
        // after both updates. Exceptions here do not reach the caller, and the method has already
        // returned.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // 推送就诊卡
                imInformService.waitingReportPushPatientCard(patientAdmissionVoReq.getAdmId());
                // 推送候诊报到消息
                imInformService.patientAdmissionSendImMessage(patientAdmissionVoReq.getAdmId());
                // 推送提示医生患者已成功申请问诊
                aliSmsPushService.onlineVisitsApplicationSuccessfulAliSmsPush(orderEntity.getDoctorId(), orderEntity.getPatientId(), patientAdmissionVoReq.getAdmId());
                umAppPushService.doctorOnlineVisitsApplicationSuccessfulAppPush(orderEntity.getPatientId(), orderEntity.getDoctorId(), orderEntity.getHospitalId(), patientAdmissionVoReq.getAdmId(),orderEntity.getAppCode());
                // 推送goeasy消息，新订单可接单
                goEasyPushService.newOrderToReceive(admissionEntity.getXId());
            }
        });
    }
}
