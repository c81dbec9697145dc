/*
 * Takes admission ids from a RabbitMQ queue and first checks prescription state through
 * ManagerOrderService.queryPresType. It goes on to the admission only when that check reports
 * failure. If the admission is in consultation, it gets the doctor's details, phones the doctor
 * and queues a delayed type 15 task for the same admission. A successful check ends the handling
 * silently, and a missing admission, another status or a failed doctor lookup is logged.
 * Exceptions are caught and logged, not rethrown.
 */
package com.tormeria.onlineoutpatient.core.receiver;

import com.alibaba.fastjson.JSON;
import com.doctoruser.api.pojo.dto.BaseDTO;
import com.doctoruser.api.pojo.vo.basedata.doctor.DoctorEntityInfoVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorFeignClientNew;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.service.manager.impl.IhuyiManage;
import com.tormeria.onlineoutpatient.core.vo.InvalidPresDto;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.stereotype.Component;

@Component
public class BmNotPresReceiver {

    private static final Logger log = LoggerFactory.getLogger(BmNotPresReceiver.class);

    @Resource
    private IhuyiManage ihuyiManage;

    @Resource
    private AdmissionMapper admissionMapper;

    @Resource
    private IMInformService imInformService;

    @Resource
    private DoctorFeignClientNew doctorFeignClientNew;
    @Resource
    private ManagerOrderService managerOrderService;

    @Resource
    private OrderSender orderSender;


    @RabbitListener(queues = "pres.bm.name")
    @RabbitHandler
    public void process(String admId) {
        try {
            log.info("======医生接单10分钟后未开方MQ任务=========: {}", admId);
            InvalidPresDto invalidPresDto = new InvalidPresDto();
            invalidPresDto.setAdmId(admId);
            // The request carries only the admission id. The response's success flag alone decides
            // the branch, and its data is only logged.
            BaseResponse<Object> booleanBaseResponse = managerOrderService.queryPresType(invalidPresDto);
            log.info("booleanBaseResponse{}", JSON.toJSONString(booleanBaseResponse));
            log.info("booleanBaseResponse{}", JSON.toJSONString(booleanBaseResponse.isSuccess()));
            // A successful response returns with no log line and no call, so the reminder path
            // runs only in the unsuccessful case.
            if (!booleanBaseResponse.isSuccess()) {
                AdmissionEntity admission = admissionMapper.findById(admId);
                if (admission != null) {
                    if (Objects.equals(AdmissionStatusEnum.IN_CONSULTATION.getValue(), admission.getStatus())) {
                        BaseDTO req = new BaseDTO();
                        // Integer.valueOf throws on a null or non-numeric doctor id, which skips
                        // the call and is caught below.
                        req.setId(Integer.valueOf(admission.getDoctorId()));
                        BaseResponse<DoctorEntityInfoVO> doctorDetailInfo = doctorFeignClientNew.endQueryDoctorDetailInfo(req);
                        log.info("======查询到的医生信息=========: {}", JSON.toJSONString(doctorDetailInfo));
                        if (doctorDetailInfo.isSuccess()) {
                            // The call comes before the task is queued, so a throw from callDoctor
                            // means no type 15 task is sent.
                            ihuyiManage.callDoctor(doctorDetailInfo.getData().getName(), doctorDetailInfo.getData().getContactMobile());
                            OrderTaskVo orderTaskVo1 = new OrderTaskVo();
                            orderTaskVo1.setType(15);
                            orderTaskVo1.setId(admId);
                            orderSender.sendDelay(orderTaskVo1);
                        } else {
                            log.info("======查询医生信息失败=========: {}", doctorDetailInfo.getMsg());
                        }
                    } else {
                        log.info("======就诊不在进行中=========: {}", admId);
                    }
                } else {
                    log.info("======查询就诊信息失败=========: {}", admId);
                }
            }
        } catch (Exception e) {
            log.error("======医生接单10分钟后未开方MQ任务异常=========: {}", e.getMessage());
        }
    }

}
