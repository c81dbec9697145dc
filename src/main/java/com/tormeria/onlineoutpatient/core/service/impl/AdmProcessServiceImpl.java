/*
 * Tracks how many service units remain in an online consultation visit. addAdmProcess checks that
 * the visit exists and is in consultation, then adds a signed change to the remaining count. It
 * ends the visit when the count reaches zero, writes the change to the database and records a
 * process row. Notifications run on a shared thread pool after the writes: finish pushes when the
 * count hits zero and a pre-end notice when it lands on exactly 3. queryAdmNumber only reads the
 * stored count.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmNumberQueryDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmProcessAddDTO;
import com.tormeria.onlineoutpatient.common.vo.AdmNumberQueryVO;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmProcessMapper;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.model.AdmProcessEntity;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.AdmProcessService;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdmProcessServiceImpl implements AdmProcessService {

    private static final Logger log = LoggerFactory.getLogger(AdmProcessServiceImpl.class);

    @Autowired
    private AdmProcessMapper admProcessMapper;
    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private IMInformService imInformService;
    @Autowired
    private SmallProgramPushService smallProgramPushService;
    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;

    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;

    private static Logger logger = LoggerFactory.getLogger(AdmProcessServiceImpl.class);

    @Autowired
    private UmAppPushService umAppPushService;

    /**
     * Notification work runs here so that push calls do not delay the response and their
     * exceptions stay out of the caller's result.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Team-doctor visits return success with no body and consume nothing. A negative processNum
     * consumes units: with 5 remaining and processNum -1, currentNum becomes 4. A missing visit, a
     * wrong status or a result below zero returns an error before anything is written.
     */
    @Override
    public synchronized BaseResponse<AdmNumberQueryVO> addAdmProcess(AdmProcessAddDTO admProcessAddDTO) {
        AdmissionEntity admission = admissionMapper.findById(admProcessAddDTO.getAdmId());
        final int currentNum;
        if (admission == null) {
            return BaseResponse.error("未查询到就诊记录");
        }
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            return BaseResponse.error("就诊状态不正确");
        }
        if (DoctorTypeEnum.TEAM.getValue().equals(admission.getDoctorType())) {
            return BaseResponse.success();
        }
        currentNum = admission.getCurrentNum() + admProcessAddDTO.getProcessNum();
        // With 0 remaining and processNum -1 the result would be -1, so the call is refused and
        // neither the count nor any process row changes.
        if (currentNum < 0) {
            return BaseResponse.error("消费条数已消耗完，剩余条数为0条");
        }
        // A count below 0 is refused above, so reaching 0 ends the visit.
        if (currentNum == 0) {
            // The end time and finished status are set on the entity read above, and that whole
            // entity is then saved by update().
            admission.setEndTime(new Date());

            admission.setStatus(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
            int updateCount = admissionMapper.update(admission);
            // If the status update fails, the method returns before the count update and the
            // process row are written, so the visit is left unchanged apart from whatever update()
            // wrote.
            if (updateCount < 1) {
                logger.warn("医生服务条数消费 - 结束就诊失败 - 原因：更新就诊记录失败");
                return BaseResponse.error("消费条数完毕，结束就诊失败");
            }

            // The finish notifications run only after the status update succeeded. Any exception
            // in them, including one from an order that cannot be found, is caught inside the task
            // and only logged.
            executor.submit(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imInformService.initiativeFinish(admProcessAddDTO.getAdmId());
                                OrderEntity orderEntity = getOrderById(admission.getOrderId());
                                //小程序推送
                                smallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(),orderEntity.getPatientId(),admission.getXId(),orderEntity.getServType());
                                //支付宝推送
                                alipaySmallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(),orderEntity.getPatientId(),admission.getXId(),orderEntity.getServType());
                                umAppPushService.onlineCompletionAppPush(admission.getXId());
                            } catch (Exception e) {
                                log.error("调用异常" + e.toString());
                                e.printStackTrace();
                            }
                        }
                    }
            );
        }
        // The database applies processNum on its own, while currentNum above is worked out from
        // the value read earlier; calls are handled one at a time so the two stay in step.
        admissionMapper.updateAdmNumber(admProcessAddDTO.getAdmId(), admProcessAddDTO.getProcessNum());
        // Each row records the signed change and the resulting balance, so the history shows both
        // the step and the remaining count.
        AdmProcessEntity admProcessEntity = new AdmProcessEntity();
        admProcessEntity.setAdmId(admProcessAddDTO.getAdmId());
        admProcessEntity.setProcessTime(admProcessAddDTO.getProcessTime());
        admProcessEntity.setProcessNum(admProcessAddDTO.getProcessNum());
        admProcessEntity.setCurrentNum(currentNum);
        admProcessEntity.setXId(UUIDUtil.getUUID());
        admProcessEntity.setXCreateTime(new Date());
        admProcessEntity.setXUpdateTime(new Date());
        admProcessMapper.insert(admProcessEntity);
        AdmNumberQueryVO queryVO = new AdmNumberQueryVO();
        queryVO.setCurrentNum(currentNum);
        // This task is submitted on every successful call but acts only when the new balance is
        // exactly 3. Going from 4 to 3 triggers the notice, while jumping from 5 to 2 with
        // processNum -3 does not.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (3 == currentNum) {
                        imInformService.inquiryEndPre(admProcessAddDTO.getAdmId());
                        umAppPushService.inquiryEndPreAppPush(admProcessAddDTO.getAdmId());
                    }
                } catch (Exception e) {
                    log.error("调用异常" + e.toString());
                    e.printStackTrace();
                }
            }

        });
        // The returned count is the value computed in this call, not one re-read from the
        // database.
        return BaseResponse.success(queryVO);
    }

    @Override
    public BaseResponse<AdmNumberQueryVO> queryAdmNumber(AdmNumberQueryDTO admNumberQueryDTO) {
        // Unlike addAdmProcess, this read neither checks the visit status nor takes the lock; it
        // returns whatever count is stored.
        AdmissionEntity admissionEntity = admissionMapper.findById(admNumberQueryDTO.getAdmId());
        if (admissionEntity == null) {
            return BaseResponse.error("未查询到就诊记录");
        }
        AdmNumberQueryVO admNumberQueryVO = new AdmNumberQueryVO();
        admNumberQueryVO.setCurrentNum(admissionEntity.getCurrentNum());
        return BaseResponse.success(admNumberQueryVO);
    }

    /**
     * 根据id获得订单信息
     */
    private OrderEntity getOrderById(String id) {
        // The query matches on an entity with only xId set, so it looks up the order by its id and
        // yields null when no row matches.
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setXId(id);
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderEntity = baseInquiryOrderService.getOne(queryWrapper);
        if (null == orderEntity) {
            return null;
        }
        return orderEntity;
    }
}
