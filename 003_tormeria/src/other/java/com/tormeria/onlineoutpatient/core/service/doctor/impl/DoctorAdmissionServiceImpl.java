/*
 * Handles a doctor's web-side work on an admission: the paged admission list, the IM patient list,
 * accepting an order, adding and reading the medical opinion, and ending the consultation. Records
 * are read and written through AdmissionMapper. Notifications go out to IM, WeChat and Alipay
 * mini-program, and app push services, and timed follow-ups are queued through OrderSender as
 * typed OrderTaskVo delays. Accepting runs the status update, the pre-end push and the ten-minute
 * check on the caller's thread, then hands its IM and push calls to a shared cached thread pool,
 * so those can finish after the method returns.
 */
package com.tormeria.onlineoutpatient.core.service.doctor.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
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
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorAdmissonService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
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

@Service
public class DoctorAdmissionServiceImpl implements DoctorAdmissonService {

    private static final Logger log = LoggerFactory.getLogger(DoctorAdmissionServiceImpl.class);

    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private  IMInformService imInformService;
    @Autowired
    private SmallProgramPushService smallProgramPushService;
    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;
    @Autowired
    private UmAppPushService umAppPushService;
    /**
     * This is a second IMInformService field; doctorAdmission uses this one, while
     * addDoctorMedicalOpinion and endDoctorAdmission use imInformService.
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

    /**
     * A single cached pool serves the whole bean and creates threads on demand; doctorAdmission
     * submits its notification task here, so the caller does not wait for those calls.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    @Override
    public PageResult<GetDoctorWebAdmissionVoRes> getDoctorWebAdmission(GetDoctorWebAdmissionVoReq getDoctorWebAdmissionVoReq) {
        log.info("getDoctorWebAdmissionVoReq:{}"+getDoctorWebAdmissionVoReq.toString());
        // PageHelper.startPage affects the next mapper query on this thread, so the mapper call
        // must follow directly; pageNum and pageSize must be non-null, or intValue throws.
        PageHelper.startPage(getDoctorWebAdmissionVoReq.getPageNum().intValue(), getDoctorWebAdmissionVoReq.getPageSize().intValue());
        Page<GetDoctorWebAdmissionVoRes> doctorAdmissionRspPage=admissionMapper.getDoctorWebAdmission(getDoctorWebAdmissionVoReq);
        log.info("doctorAdmissionRspPage:{}"+ JSONObject.toJSONString(doctorAdmissionRspPage));
        PageResult<GetDoctorWebAdmissionVoRes> pageResult=new PageResult<>();
        pageResult.setTotal(Long.valueOf(doctorAdmissionRspPage.getTotal()).intValue());
        pageResult.setContent(doctorAdmissionRspPage.getResult());
        log.info("pageResult:{}"+JSONObject.toJSONString(pageResult));
        return pageResult;
    }

    @Override
    public List<GetIMPatientAdmissionVoRes> getIMPatientAdmission(GetIMPatientAdmissionVoReq getIMPatientAdmissionVoReq) {
        // The first list is the result; the second only counts listed entries whose admId differs
        // from the extra record.
        List<GetIMPatientAdmissionVoRes> getIMPatientAdmissionVoResListVo=new ArrayList<>();
        List<GetIMPatientAdmissionVoRes> getIMPatientAdmissionVoResVo=new ArrayList<>();
        List<GetIMPatientAdmissionVoRes> getIMPatientAdmissionVoResList=admissionMapper.getDoctorWebIMPatientAdmission(getIMPatientAdmissionVoReq);
        log.info("getIMPatientAdmissionVoResList:{}"+getIMPatientAdmissionVoResList.toString());
        getIMPatientAdmissionVoResListVo.addAll(getIMPatientAdmissionVoResList);
        // The extra record must be non-null, because its toString is logged on the next line and
        // its admId is compared in the loop, which also needs each listed admId to be non-null.
        GetIMPatientAdmissionVoRes doctorWebIMPatientAdmissionAdd=admissionMapper.getDoctorWebIMPatientAdmissionAdd(getIMPatientAdmissionVoReq);
        log.info("doctorWebIMPatientAdmissionAdd:{}"+doctorWebIMPatientAdmissionAdd.toString());

        // 列表中没有相同admId的记录时才追加
        for (GetIMPatientAdmissionVoRes getIMPatientAdmissionVoRes:getIMPatientAdmissionVoResList) {
            if (getIMPatientAdmissionVoRes.getAdmId().equals(doctorWebIMPatientAdmissionAdd.getAdmId())){
                continue;
            }
            getIMPatientAdmissionVoResVo.add(doctorWebIMPatientAdmissionAdd);
        }
        // Equal sizes mean that no listed entry matched. Example: listed ids A, B, C and an extra
        // record D give 3 non-matches, so D is appended as a fourth item. An extra record B gives
        // 2 non-matches, so nothing is added. An empty list gives 0 and 0, so the extra record
        // becomes the only item.
        if (getIMPatientAdmissionVoResList.size()==getIMPatientAdmissionVoResVo.size()){
            getIMPatientAdmissionVoResListVo.add(doctorWebIMPatientAdmissionAdd);
        }

        log.info("getIMPatientAdmissionVoResListVo:{}"+getIMPatientAdmissionVoResListVo.toString());

        return getIMPatientAdmissionVoResListVo;

    }

    @Override
    public void doctorAdmission(DoctorAdmissionVoReq doctorAdmissionVoReq){
            AdmissionEntity admission = admissionMapper.findById(doctorAdmissionVoReq.getAdmId());
            // A missing admission stops here, with no status change, queued task or notification.
            if (null == admission) {
                log.error("医生web接单  未查询到就诊记录  接单失败");
                return ;
            }

        Integer servTime = admission.getServTime() ;
        // The new start and end times are written to the database only by the update in the status
        // branch below; for other statuses they stay in memory and only drive the timing check.
        admission.setStartTime(new Date());
        admission.setEndTime(DateUtils.dateAddMinutes(admission.getStartTime(),servTime));

        AdmDateVo dateRes = new AdmDateVo();
        dateRes.setEdTime(admission.getEndTime());
        dateRes.setNowTime(new Date());

        if(
            /** 接单前 {付款后} 待接诊
             * 判断 是否是接单
             */
                AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus())
        ) {
            /* 接单后修改就诊状态 */
            log.info("定时结束时间查看"+admission.toString());
            // Only an admission in TO_BE_RECEIVED moves to IN_CONSULTATION and gets a reception
            // time. Accepting an admission that has already started skips the write but still
            // repeats the pushes and the queueing below.
            admission.setStatus(AdmissionStatusEnum.IN_CONSULTATION.getValue());
            admission.setReceptionTime(new Date());
            admissionMapper.update(admission);
        }
        // This runs for every admission that was found, whatever its status.
        admissionService.inquiryEndPrePush(doctorAdmissionVoReq.getAdmId());
        Date nowDate=new Date();
        // The result is the number of seconds left until the end time just computed. Example:
        // servTime 5 gives about 300, so nothing is pushed; servTime 30 gives about 1800, so a
        // type 6 task is queued; only exactly 600 sends the ten-minute notices immediately.
        int i = DateUtils.secondsBetween(nowDate, admission.getEndTime());
        if(i<600 ) {
            log.info("延时时间小于10分钟不推送");
        }else if(i==600){
                /* 问诊结束前10分钟 未开具诊疗意见   推送消息 */
            iMInformService.tenMinutesBeforeEnd(doctorAdmissionVoReq.getAdmId());
            //app推送
            umAppPushService.noMedicalOpinionFollowUpCaseAppPush(doctorAdmissionVoReq.getAdmId());
            log.info("医生距离问诊结束10分钟前未开具诊疗意见或者复诊病例推送成功");
        }
        else{
            log.info("未到10分钟放入队列");
            OrderTaskVo orderTaskVoNew = new OrderTaskVo();
            orderTaskVoNew.setId( admission.getOrderId());
            // Type 6 here and type 5 in the background task keep the two queued tasks apart; each
            // one carries only the order id.
            orderTaskVoNew.setType(6);
            orderSender.sendDelay(orderTaskVoNew);
        }

        // The delayed task is queued before the IM and push calls, so it is sent even if a later
        // call fails. An exception is logged and skips the remaining steps, and it never reaches
        // the caller.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // 接单后将任务添加到延时队列
                    OrderTaskVo orderTaskVo = new OrderTaskVo();
                    orderTaskVo.setType(5);
                    orderTaskVo.setId(admission.getOrderId());

                    orderSender.sendDelay(orderTaskVo);
                /* 发送IM 接单消息 */
                    iMInformService.receive(doctorAdmissionVoReq.getAdmId());

                    iMInformService.doctorImFurthering(doctorAdmissionVoReq.getAdmId());
                    // 向微信小程序 医生已接诊订阅消息
                    smallProgramPushService.onlineVisitsProgramDoctorReceivePush(admission.getPatientId(), admission.getDoctorName(),
                            admission.getXId(), admission.getServType(), admission.getOrganId());
                    // 向支付宝小程序 医生已接诊订阅消息
                    alipaySmallProgramPushService.onlineVisitsProgramDoctorReceivePush(admission.getPatientId(), admission.getDoctorName(),
                            admission.getXId(), admission.getServType(), admission.getOrganId());
                    // 接单app推送
                    umAppPushService.patientDoctorReceiveAppPush(admission.getXId());
                } catch (Exception e) {
                    log.error("调用异常"+e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public BaseResponse<DoctorMedicalOpinionVoRes> addDoctorMedicalOpinion(AddDoctorMedicalOpinionReqVo addDoctorMedicalOpinionReqVo) {
        // 查询医生意见
        DoctorAdmissionVoReq doctorAdmissionVoReq = new DoctorAdmissionVoReq();
        doctorAdmissionVoReq.setAdmId(addDoctorMedicalOpinionReqVo.getAdmId());
        DoctorMedicalOpinionVoRes doctorMedicalOpinion = admissionMapper.getDoctorMedicalOpinion(doctorAdmissionVoReq);
        // If a non-blank opinion already exists, it is returned as it is and nothing is written or
        // sent, so a repeated add has no effect. The mapper must return a row for the admId.
        if (StringUtils.isNotBlank(doctorMedicalOpinion.getMedicalOpinion())) {
            return BaseResponse.success(doctorMedicalOpinion);
        }

        admissionMapper.addDoctorMedicalOpinion(addDoctorMedicalOpinionReqVo);

        //发IM消息
        imInformService.addDoctorMedicalOpinion(addDoctorMedicalOpinionReqVo.getAdmId());
        return BaseResponse.success();
    }

    @Override
    public void endDoctorAdmission(DoctorAdmissionVoReq doctorAdmissionVoReq){
        //结束直接发im消息起到结束问诊作用
        imInformService.endDoctorAdmissionSendImMessage(doctorAdmissionVoReq.getAdmId());
        log.info("修改就诊状态为结束：{}");
        admissionMapper.updateAdmissionStatusById(doctorAdmissionVoReq.getAdmId(), AdmissionStatusEnum.FINISH_APPLY.getValue(),null);
    }

    @Override
    public BaseResponse<DoctorMedicalOpinionVoRes> getDoctorMedicalOpinion(DoctorAdmissionVoReq doctorAdmissionVoReq) {
        DoctorMedicalOpinionVoRes doctorMedicalOpinionVoRes = admissionMapper.getDoctorMedicalOpinion(doctorAdmissionVoReq);
        log.info("查询诊疗意见：{}", JSON.toJSONString(doctorMedicalOpinionVoRes));
        // The mapper result is wrapped in success as it is, even when no opinion row was found.
        return BaseResponse.success(doctorMedicalOpinionVoRes);
    }
}
