/*
 * Decides whether a patient may start a new purchase with a doctor. It first looks for an existing
 * unpaid order and then for an open consultation in the same organ and service type. A pending
 * order gives a TOPAY response with its order id and, when one exists, its admission id. An open
 * consultation gives an IN_CONSULTATION response with the doctor's IM account, so the front end
 * re-enters that consultation. null means neither was found, and the caller's check chain goes on.
 */
package com.tormeria.onlineoutpatient.core.business.allowcheck.core;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.common.vo.ImAccountVo;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ImmediateConsultationVoTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryAdmissionServiceImpl;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryOrderServiceImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderCheckPublicService {


    private static final Logger log = LoggerFactory.getLogger(OrderCheckPublicService.class);
    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;
    @Autowired
    private BaseInquiryAdmissionServiceImpl baseInquiryAdmissionService;
    @Autowired
    private ImAccountService imAccountService;



    /**
     * 确认就诊卡后做资格确认
     */
    public BaseResponse<AllowBuyCheckRespVO> orderCheck(AllowBuyCheckReqVO param) {

        //先判断是否有待付款的订单
        OrderEntity orderEntity=new OrderEntity();
        // The QueryWrapper turns the entity's non-null fields into equality conditions, so
        // hospital, patient, doctor and service type must all match. A null field in the request
        // drops that condition.
        orderEntity.setHospitalId(param.getOrganId());
        orderEntity.setPatientId(param.getPatientId());
        orderEntity.setDoctorId(param.getDoctorId());
        orderEntity.setServType(param.getServType());
        QueryWrapper<OrderEntity> queryWrapperOrderEntity = new QueryWrapper<>(orderEntity);
        // Only rows with status 0 match. An in clause with one value acts as an equality test.
        queryWrapperOrderEntity.in("status", 0);
        // last is always placed at the end of the generated SQL, so the descending x_create_time
        // order added next still comes before the limit. The newest matching order is the one
        // returned.
        queryWrapperOrderEntity.last("limit 1");
        queryWrapperOrderEntity.orderByDesc("x_create_time");
        OrderEntity order = baseInquiryOrderService.getOne(queryWrapperOrderEntity);
        log.info("确认就诊卡后做资格确认order: {}", JSON.toJSONString(order));
        if (order != null) {
            AllowBuyCheckRespVO   data=new   AllowBuyCheckRespVO();
            data.setType(param.getServType());
            data.setOrderId(order.getXId());
            if(param.getServType().equals(ServiceTypeEnum.NOS.getValue())){

            }
            // Whatever the service type, the response type is TOPAY, which sends the caller to pay
            // the existing order rather than create another.
            data.setType(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
            // 根据orderID 查询唯一个问诊
            AdmissionEntity admission = admissionMapper.queryAdmByOrderId(order.getXId());
            if (null != admission) {
                data.setAdmId(admission.getXId());
            }

          return BaseResponse.success(data);
        }
        //再判断有没有等待就诊未结束的关闭的问诊
        AdmissionEntity admission=getAdmissionByHospitalIdAndOrderId(param);
        if (null ==admission) {
            return null;
        }
        log.info("确认就诊卡后做资格确认admission: {}", JSON.toJSONString(admission));
        // The consultation counts as open only when its status equals one of these three enum
        // values. Any other status returns null and lets the chain continue.
        boolean isWaitAdmission = AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admission.getStatus());
        boolean inConsult = AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus());
        boolean toBeReceive = AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus());
        if (!inConsult && !toBeReceive && !isWaitAdmission) {
            return  null;
        }
             // 把问诊返回前端 前端继续进入问诊流程
            AllowBuyCheckRespVO   data=new   AllowBuyCheckRespVO();
            data.setOrderId(admission.getOrderId());
            data.setType(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
            data.setAdmId(admission.getXId());
            // 获取医生IM账户信息
            ImAccountVo imAccountVo = getImAccounts(admission.getXId(), "EHOS_DOCTOR",param.getDoctorId());
            data.setDocImAccount(imAccountVo.getDocImAccount());
            data.setPatImAccount(imAccountVo.getPatImAccount());
            return  BaseResponse.success(data);
    }

    /**
     * Matches on service type, patient, doctor and organ, with status limited to 1, 2 or 20. The
     * caller narrows the row further by its enum status values.
     */
    private AdmissionEntity getAdmissionByHospitalIdAndOrderId(AllowBuyCheckReqVO param) {
        // 判断他这个机构的下，他有未关闭的咨询
        QueryWrapper<AdmissionEntity> queryWrapperAdmissionEntity = new QueryWrapper<>();
        AdmissionEntity admissionEntity=new AdmissionEntity();
        admissionEntity.setServType(param.getServType());
        admissionEntity.setPatientId(param.getPatientId());
        admissionEntity.setDoctorId(param.getDoctorId());
        admissionEntity.setOrganId(param.getOrganId());
        queryWrapperAdmissionEntity.setEntity(admissionEntity);

        queryWrapperAdmissionEntity.in("status", 1, 2, 20);
        return baseInquiryAdmissionService.getOne(queryWrapperAdmissionEntity);
    }
    /**
     * 获取im账户
     *
     * @param admId
     */
    private ImAccountVo getImAccounts(String admId, String imAppCode,String doctorId) {
        // doctorType is set before the lookup, so even the empty object returned on a failed
        // lookup carries it.
        ImAccountVo admission = new ImAccountVo();
        admission.setDoctorType(CommonConstants.STATUS_VALID);
        IMQueryTargetSdkAccountRspVO imAccountRes = imAccountService.queryImAccount(admId, imAppCode,doctorId);
        if (imAccountRes == null) {
            log.info("IM ERROR 没有查询到IM账户-admId:{}", admId);
            return admission;
        }
        // 医生
        if ("EHOS_DOCTOR".equals(imAppCode)) {
            admission.setDocImAccount(imAccountRes.getSdkAccount());
        } else if ("EHOS_PATIENT".equals(imAppCode)) {
            // 患者
            admission.setPatImAccount(imAccountRes.getSdkAccount());
        }
        // 房间号
        admission.setRoomNum(imAccountRes.getRoomNum());
        return admission;
    }


}
