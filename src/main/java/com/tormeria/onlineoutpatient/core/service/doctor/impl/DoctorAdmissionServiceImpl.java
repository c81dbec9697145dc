/*
 * Serves the doctor side of an online consultation: paged and IM-oriented listings of admissions,
 * accepting an admission, recording the medical opinion, and ending the admission. Accepting is
 * the main flow. It loads the admission and, for service types other than 7, reports the visit to
 * the HIS gateway using codes looked up from the doctor and department services. It then moves a
 * to-be-received admission into consultation, schedules delayed order tasks and fans out IM
 * messages and mini program and app pushes. Reads and writes go through AdmissionMapper, while
 * notifications are spread over the injected push and IM services and a shared thread pool.
 */
package com.tormeria.onlineoutpatient.core.service.doctor.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrivia.basedata.api.DepartmentInfoApi;
import com.elrivia.basedata.api.vo.DepartmentDetailVo;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.his.pojo.vo.fz.PatientVisitReqVo;
import com.tormeria.onlineoutpatient.common.vo.AdmDateVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ImMqSendService;
import com.tormeria.onlineoutpatient.core.service.RedisTemplateService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorAdmissonService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.gateway.GateWayCommonUtil;
import com.tormeria.onlineoutpatient.core.vo.AddDoctorMedicalOpinionReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.DoctorMedicalOpinionVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebAdmissionVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetIMPatientAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.GetIMPatientAdmissionVoRes;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description:医生抢单之后  更新部分医生信息  并发送mq消息
 **/
@Service
public class DoctorAdmissionServiceImpl implements DoctorAdmissonService {

    private static final Logger log = LoggerFactory.getLogger(DoctorAdmissionServiceImpl.class);

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private IMInformService imInformService;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;

    @Autowired
    private UmAppPushService umAppPushService;

    /**
     * Second reference of the same IMInformService type as imInformService; doctorAdmission calls
     * through this one while the other methods use imInformService.
     */
    @Resource
    private IMInformService iMInformService;

    @Autowired
    private OrderSender orderSender;

    @Resource
    private ImMqSendService imMqSendService;

    @Autowired
    private RedisTemplateService redisTemplateService;

    @Autowired
    private AdmissionService admissionService;

    @Autowired
    private DoctorInfofeignClient doctorCilent;

    @Autowired
    private DepartmentInfoApi departmentInfoApi;

    /**
     * Shared unbounded pool that creates threads as needed, used by doctorAdmission to send
     * notifications after the database update has been done on the calling thread; it lives as
     * long as this singleton service bean.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public PageResult<GetDoctorWebAdmissionVoRes> getDoctorWebAdmission(GetDoctorWebAdmissionVoReq getDoctorWebAdmissionVoReq) {
        log.info("getDoctorWebAdmissionVoReq:{}" + getDoctorWebAdmissionVoReq.toString());
        // PageHelper pages only the next query run on this thread, so startPage must come
        // immediately before the mapper call, which then returns a Page carrying both the rows and
        // the total count.
        PageHelper.startPage(getDoctorWebAdmissionVoReq.getPageNum(), getDoctorWebAdmissionVoReq.getPageSize());
        Page<GetDoctorWebAdmissionVoRes> doctorAdmissionRspPage = admissionMapper.getDoctorWebAdmission(getDoctorWebAdmissionVoReq);
        log.info("doctorAdmissionRspPage:{}" + JSONObject.toJSONString(doctorAdmissionRspPage));
        PageResult<GetDoctorWebAdmissionVoRes> pageResult = new PageResult<>();
        // The total comes back as a long and is narrowed to int for PageResult.
        pageResult.setTotal(Long.valueOf(doctorAdmissionRspPage.getTotal()).intValue());
        pageResult.setContent(doctorAdmissionRspPage.getResult());
        log.info("pageResult:{}" + JSONObject.toJSONString(pageResult));
        return pageResult;
    }

    @Override
    public List<GetIMPatientAdmissionVoRes> getIMPatientAdmission(GetIMPatientAdmissionVoReq getIMPatientAdmissionVoReq) {
        // Result list, seeded with every row from the main query.
        List<GetIMPatientAdmissionVoRes> getIMPatientAdmissionVoResListVo = new ArrayList<>();
        // Collects one copy of the extra record for each listed row whose admId differs from it,
        // used only for the size comparison below.
        List<GetIMPatientAdmissionVoRes> getIMPatientAdmissionVoResVo = new ArrayList<>();
        List<GetIMPatientAdmissionVoRes> getIMPatientAdmissionVoResList = admissionMapper.getDoctorWebIMPatientAdmission(getIMPatientAdmissionVoReq);
        log.info("getIMPatientAdmissionVoResList:{}" + getIMPatientAdmissionVoResList.toString());
        getIMPatientAdmissionVoResListVo.addAll(getIMPatientAdmissionVoResList);
        // A single additional admission fetched by a separate query; it is appended only if the
        // main list does not already contain its admId.
        GetIMPatientAdmissionVoRes doctorWebIMPatientAdmissionAdd =
                admissionMapper.getDoctorWebIMPatientAdmissionAdd(getIMPatientAdmissionVoReq);

        if (null == doctorWebIMPatientAdmissionAdd) {
            return getIMPatientAdmissionVoResListVo;
        }
        log.info("doctorWebIMPatientAdmissionAdd:{}" + doctorWebIMPatientAdmissionAdd.toString());
        for (GetIMPatientAdmissionVoRes getIMPatientAdmissionVoRes : getIMPatientAdmissionVoResList) {
            if (getIMPatientAdmissionVoRes.getAdmId().equals(doctorWebIMPatientAdmissionAdd.getAdmId())) {
                continue;
            } else {
                getIMPatientAdmissionVoResVo.add(doctorWebIMPatientAdmissionAdd);
            }
        }
        // Sizes are equal only when no listed row matched the extra admId. Example: listed admIds
        // [1, 2] with extra 3 gives two non-matches, 2 == 2, so 3 is appended; extra 2 gives one
        // non-match, 1 != 2, so nothing is added. An empty main list gives 0 == 0, so the extra
        // record is returned alone.
        if (getIMPatientAdmissionVoResList.size() == getIMPatientAdmissionVoResVo.size()) {
            getIMPatientAdmissionVoResListVo.add(doctorWebIMPatientAdmissionAdd);
        }
        log.info("getIMPatientAdmissionVoResListVo:{}" + getIMPatientAdmissionVoResListVo.toString());
        return getIMPatientAdmissionVoResListVo;
    }

    @Override
    public void doctorAdmission(DoctorAdmissionVoReq doctorAdmissionVoReq) {
        //查询
        AdmissionEntity admission = admissionMapper.findById(doctorAdmissionVoReq.getAdmId());
        // A missing admission only logs an error and returns; the caller gets no exception.
        if (null == admission) {
            log.error("医生web接单  未查询到就诊记录  接单失败");
            return;
        }
        // Service type 7 skips the HIS visit call entirely and goes straight to the status update
        // and notifications.
        if (admission.getServType() != 7) {
            //查询医生信息
            QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
            queryPersonnelInfoReq.setDoctorId(admission.getDoctorId());
            BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
            // Both codes stay empty strings when the doctor or department lookup fails or returns
            // no data, and the HIS call is still made with them.
            String emplCode = "";
            String deptCode = "";
            if (personnelInfoBaseResponse.isSuccess() && null != personnelInfoBaseResponse.getData()) {
                emplCode = personnelInfoBaseResponse.getData().getEmplCode();
                // The doctor's department id is converted through its string form to a long for
                // the department lookup, which supplies the HIS department code.
                BaseResponse<DepartmentDetailVo> departmentDetail = departmentInfoApi.getDepartmentDetail(Long.parseLong(personnelInfoBaseResponse.getData().getDeptId().toString()));
                if (departmentDetail.isSuccess() && null != departmentDetail.getData()) {
                    log.info("his科室code:" + JSON.toJSONString(departmentDetail));
                    deptCode = departmentDetail.getData().getDeptCode();
                }
            }
            log.info("emplCode:{}", emplCode);
            log.info("deptCode:{}", deptCode);
            //接诊时  调his接口
            FrontRequest<PatientVisitReqVo> param = new FrontRequest<>();
            PatientVisitReqVo patientVisitReqVo = new PatientVisitReqVo();
            patientVisitReqVo.setDoctorCode(emplCode);
            patientVisitReqVo.setDeptCode(deptCode);
            // Sends visit status "2" together with the doctor and department codes and the
            // admission's patient number.
            patientVisitReqVo.setStatus("2");
            patientVisitReqVo.setPatientNumber(admission.getPatientNumber());
            param.setBody(patientVisitReqVo);
            FrontResponse<String> frontResponse = new GateWayCommonUtil<String>()
                    .requestHis("/fzOutpatient/doOutpatientService", param, String.class);
            // When the HIS gateway answers with code "0" the method returns here, so the admission
            // is not moved into consultation and no delayed tasks or pushes are sent.
            if (frontResponse.getCode().equals("0")) {
                return;
            }
        }
        // 修改问诊状态为服务中，写入服务开始时间
        // 服务时长
        Integer servTime = admission.getServTime();
        // End time is start plus the admission's service length in minutes; e.g. a start of 10:00
        // with servTime 30 gives 10:30. These times reach the database only inside the status
        // branch below.
        admission.setStartTime(new Date());
        admission.setEndTime(DateUtils.dateAddMinutes(admission.getStartTime(), servTime));

        AdmDateVo dateRes = new AdmDateVo();
        dateRes.setEdTime(admission.getEndTime());
        dateRes.setNowTime(new Date());


        // Only an admission still waiting to be received is switched to in-consultation with a
        // reception time and persisted, so accepting an already-accepted admission does not
        // overwrite its stored times or status; the pushes below still run.
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus())) {
            log.info("定时结束时间查看" + admission.toString());
            admission.setStatus(AdmissionStatusEnum.IN_CONSULTATION.getValue());
            admission.setReceptionTime(new Date());
            admissionMapper.update(admission);
        }

        // Called for every admission that reaches this point, whatever its status.
        admissionService.inquiryEndPrePush(doctorAdmissionVoReq.getAdmId());
        //直接在此处延时消息队列 定时发送 问诊结束发送医生未开具意见或者复诊信息
        Date nowDate = new Date();
        //当前时间距离延时结束时间差
        int i = DateUtils.secondsBetween(nowDate, admission.getEndTime());
        if (i < 60 * 10) {
            log.info("延时时间小于10分钟不推送");
        } else if (i == 60 * 10) {
            iMInformService.tenMinutesBeforeEnd(doctorAdmissionVoReq.getAdmId());
            umAppPushService.noMedicalOpinionFollowUpCaseAppPush(doctorAdmissionVoReq.getAdmId());
            log.info("医生距离问诊结束10分钟前未开具诊疗意见或者复诊病例推送成功");
        } else {
            /* 延时队列发送医生未开具诊疗意见给发送im消息 */
            log.info("未到10分钟放入队列");
            OrderTaskVo orderTaskVoNew = new OrderTaskVo();
            orderTaskVoNew.setId(admission.getOrderId());
            orderTaskVoNew.setType(6);
            orderSender.sendDelay(orderTaskVoNew);
        }
        // The task runs asynchronously, so doctorAdmission returns before these messages go out;
        // any exception is logged and dropped, so a failed push never reaches the caller and the
        // earlier status update stays.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    /* 延时队列发送系统消息 */
                    OrderTaskVo orderTaskVo = new OrderTaskVo();
                    // Type 5 delayed task keyed by the order id, separate from the type 6 reminder
                    // queued above.
                    orderTaskVo.setType(5);
                    orderTaskVo.setId(admission.getOrderId());
                    orderSender.sendDelay(orderTaskVo);
                    /* 给患者发送自动消息和系统消息 */
                    iMInformService.receive(doctorAdmissionVoReq.getAdmId());
                    /* 给医生端发送系统消息 */
                    iMInformService.doctorImFurthering(doctorAdmissionVoReq.getAdmId());
                    /* 服务中小程序推送 */
                    smallProgramPushService.onlineVisitsProgramDoctorReceivePush(admission.getPatientId(), admission.getDoctorName(),
                            admission.getXId(), admission.getServType(), admission.getOrganId());
                    /* 服务中支付宝小程序推送 */
                    alipaySmallProgramPushService.onlineVisitsProgramDoctorReceivePush(admission.getPatientId(), admission.getDoctorName(), admission.getXId(),
                            admission.getServType(), admission.getOrganId());
                    /* 医生已接诊um客户端推送 */
                    umAppPushService.patientDoctorReceiveAppPush(admission.getXId());
                } catch (Exception e) {
                    log.error("调用异常" + e.toString());
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    public BaseResponse<DoctorMedicalOpinionVoRes> addDoctorMedicalOpinion(AddDoctorMedicalOpinionReqVo addDoctorMedicalOpinionReqVo) {
        DoctorAdmissionVoReq doctorAdmissionVoReq = new DoctorAdmissionVoReq();
        doctorAdmissionVoReq.setAdmId(addDoctorMedicalOpinionReqVo.getAdmId());
        DoctorMedicalOpinionVoRes doctorMedicalOpinion = admissionMapper.getDoctorMedicalOpinion(doctorAdmissionVoReq);

        // If an opinion is already recorded, the stored one is returned unchanged and nothing is
        // written or sent, so only the first opinion for an admission is kept.
        if (StringUtils.isNotBlank(doctorMedicalOpinion.getMedicalOpinion())) {
            return BaseResponse.success(doctorMedicalOpinion);
        }
        // Writes the opinion, then notifies over IM; this path returns success with no data.
        admissionMapper.addDoctorMedicalOpinion(addDoctorMedicalOpinionReqVo);
        imInformService.addDoctorMedicalOpinion(addDoctorMedicalOpinionReqVo.getAdmId());
        return BaseResponse.success();
    }

    @Override
    public void endDoctorAdmission(DoctorAdmissionVoReq doctorAdmissionVoReq) {
        // The IM message goes out before the status change, so if the message call throws, the
        // status is not changed.
        imInformService.endDoctorAdmissionSendImMessage(doctorAdmissionVoReq.getAdmId());
        log.info("修改就诊状态为结束：{}");
        // Sets the status to FINISH_APPLY, passing null for the third argument.
        admissionMapper.updateAdmissionStatusById(doctorAdmissionVoReq.getAdmId(), AdmissionStatusEnum.FINISH_APPLY.getValue(), null);
    }

    @Override
    public BaseResponse<DoctorMedicalOpinionVoRes> getDoctorMedicalOpinion(DoctorAdmissionVoReq doctorAdmissionVoReq) {
        DoctorMedicalOpinionVoRes doctorMedicalOpinion = admissionMapper.getDoctorMedicalOpinion(doctorAdmissionVoReq);
        log.info("查询诊疗意见：{}", JSON.toJSONString(doctorMedicalOpinion));
        // Wraps the mapper result as success even when no opinion is found.
        return BaseResponse.success(doctorMedicalOpinion);
    }
}
