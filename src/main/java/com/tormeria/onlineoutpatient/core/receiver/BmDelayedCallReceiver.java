/*
 * Takes admission ids from a RabbitMQ queue for admissions that may still be waiting to be
 * received. For each such admission it gets the assigned doctor's details from the doctor service,
 * phones the doctor and queues a delayed follow-up task for the same admission. A missing
 * admission, any other status or a failed doctor lookup only writes a log line. Exceptions are
 * caught and logged.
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
import com.tormeria.onlineoutpatient.core.service.client.DoctorFeignClientNew;
import com.tormeria.onlineoutpatient.core.service.manager.impl.IhuyiManage;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.stereotype.Component;

@Component
public class BmDelayedCallReceiver {

    private static final Logger log = LoggerFactory.getLogger(BmDelayedCallReceiver.class);

    @Resource
    private IhuyiManage ihuyiManage;

    @Resource
    private AdmissionMapper admissionMapper;

    @Resource
    private DoctorFeignClientNew doctorFeignClientNew;

    @Resource
    private OrderSender orderSender;


    @RabbitListener(queues = "call.routing.name")
    @RabbitHandler
    public void process(String admId) {
        try {
            log.info("======一分半超时未接诊MQ任务=========: {}", admId);
            AdmissionEntity admission = admissionMapper.findById(admId);
            if (admission != null) {
                if (Objects.equals(admission.getStatus(), AdmissionStatusEnum.TO_BE_RECEIVED.getValue())) {
                    BaseDTO baseDTO = new BaseDTO();
                    // Integer.valueOf throws on a null or non-numeric doctor id, which skips the
                    // call and ends in the catch block.
                    baseDTO.setId(Integer.valueOf(admission.getDoctorId()));
                    BaseResponse<DoctorEntityInfoVO> doctorDetailInfo = doctorFeignClientNew.endQueryDoctorDetailInfo(baseDTO);
                    log.info("======查询到的医生信息=========: {}", JSON.toJSONString(doctorDetailInfo));
                    // A failed response stops here with neither a call nor a follow-up task. A
                    // successful response with null data would throw at getData() and be caught
                    // below.
                    if (doctorDetailInfo.isSuccess()) {
                        // The call comes before the follow-up is queued, so if callDoctor throws,
                        // no type 11 task is sent for this admission.
                        ihuyiManage.callDoctor(doctorDetailInfo.getData().getName(), doctorDetailInfo.getData().getContactMobile());
                        OrderTaskVo orderTaskVo1 = new OrderTaskVo();
                        orderTaskVo1.setType(11);
                        orderTaskVo1.setId(admId);
                        orderSender.sendDelay(orderTaskVo1);
                    } else {
                        log.info("======查询医生信息失败=========: {}", doctorDetailInfo.getMsg());
                    }

                } else {
                    log.info("======订单已被接诊=========: {}", admId);
                }
            } else {
                log.info("======一分半超时未接诊MQ任务未找到数据=========: {}", admId);
            }
        } catch (Exception e) {
            log.error("======一分半超时未接诊MQ任务异常=========: {}", e.getMessage());
        }
    }


}
