/*
 * Blocks a new purchase when the patient already has business in flight with the same doctor,
 * organ and service type. It first looks for the newest unpaid order and, if found, answers TOPAY
 * with that order id. Otherwise it loads an admission in one of the listed statuses. If that
 * status is waiting, to-be-received or in-consultation, it answers IN_CONSULTATION with the order
 * and admission ids plus doctor and patient IM accounts fetched for the admission. Null means
 * neither was found, and the caller continues.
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
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;

    @Autowired
    private BaseInquiryAdmissionServiceImpl baseInquiryAdmissionService;

    @Autowired
    private ImAccountService imAccountService;

    /**
     * 检查是否存在待付款订单或进行中的就诊单
     */
    public BaseResponse<AllowBuyCheckRespVO> orderCheck(AllowBuyCheckReqVO param) {

        //检查待付款订单
        OrderEntity orderEntity = new OrderEntity();
        // The order probe matches on hospital, patient, doctor and service type, with the
        // request's organ id stored as hospitalId.
        orderEntity.setHospitalId(param.getOrganId());
        orderEntity.setPatientId(param.getPatientId());
        orderEntity.setDoctorId(param.getDoctorId());
        orderEntity.setServType(param.getServType());
        QueryWrapper<OrderEntity> queryWrapperOrderEntity = new QueryWrapper(orderEntity);

        //未支付订单
        queryWrapperOrderEntity.in(
                "status",
                0
        );
        // last appends its text at the very end of the generated SQL, so the descending sort on
        // x_create_time below still comes before the limit and the newest unpaid order is chosen.
        queryWrapperOrderEntity.last("limit 1");
        queryWrapperOrderEntity.orderByDesc("x_create_time");
        OrderEntity order = baseInquiryOrderService.getOne(queryWrapperOrderEntity);

        log.info("确认就诊卡后做资格确认order: {}", JSON.toJSONString(order));

        if (order != null) {
            // The response carries the pending order's XId and leaves with type TOPAY, whatever
            // the service type.
            AllowBuyCheckRespVO allowBuyCheckRespVO = new AllowBuyCheckRespVO();
            allowBuyCheckRespVO.setType(param.getServType());
            allowBuyCheckRespVO.setOrderId(order.getXId());
            if (param.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
            }
            allowBuyCheckRespVO.setType(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
            return BaseResponse.success(allowBuyCheckRespVO);
        }
        // 如果待支付的订单为空则到就诊单中查看
        AdmissionEntity admission = getAdmissionByHospitalIdAndOrderId(param);
        // No matching admission means nothing is in progress, so the check passes.
        if (null == admission) {
            return null;
        }
        log.info("确认就诊卡后做资格确认admission: {}", JSON.toJSONString(admission));


        boolean isWaitAdmission = AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admission.getStatus());
        boolean inConsult = AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus());
        boolean toBeReceive = AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus());
        // An admission found in any other status also passes with null.
        if (inConsult || toBeReceive || isWaitAdmission) {
            AllowBuyCheckRespVO allowBuyCheckRespVO = new AllowBuyCheckRespVO();
            allowBuyCheckRespVO.setOrderId(admission.getOrderId());
            allowBuyCheckRespVO.setType(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
            allowBuyCheckRespVO.setAdmId(admission.getXId());
            // 处理IM云账号系统
            ImAccountVo imAccountVo = getImAccounts(admission.getXId(), "EHOS_DOCTOR", param.getDoctorId());
            // If the IM lookup found nothing, the returned value has no account set, so the
            // response's doctor account stays unset without failing the check.
            allowBuyCheckRespVO.setDocImAccount(imAccountVo.getDocImAccount());
            // The patient id is passed in the parameter named doctorId, so the same helper serves
            // both lookups.
            ImAccountVo patImAccountVo = getImAccounts(admission.getXId(), "EHOS_PATIENT", param.getPatientId());
            allowBuyCheckRespVO.setPatImAccount(patImAccountVo.getPatImAccount());
            return BaseResponse.success(allowBuyCheckRespVO);
        }


        return null;

    }




    /**
     * 按服务类型、患者、医生和机构查询进行中的就诊单
     */
    private AdmissionEntity getAdmissionByHospitalIdAndOrderId(AllowBuyCheckReqVO param) {

        //查询是否处于问诊中

        QueryWrapper<AdmissionEntity> queryWrapperAdmissionEntity = new QueryWrapper();
        // 待接诊 待患者入组 问诊
        AdmissionEntity admissionEntity = new AdmissionEntity();
        // Conditions mirror the order query but use organId for the organ; the status list 1, 2
        // and 20 narrows the match to the states named in the comment above.
        admissionEntity.setServType(param.getServType());
        admissionEntity.setPatientId(param.getPatientId());
        admissionEntity.setDoctorId(param.getDoctorId());
        admissionEntity.setOrganId(param.getOrganId());
        queryWrapperAdmissionEntity.setEntity(admissionEntity);
        queryWrapperAdmissionEntity.in(
                "status",
                1,
                2,
                20
        );
        // Returns null when no admission matches.
        AdmissionEntity admission = baseInquiryAdmissionService.getOne(queryWrapperAdmissionEntity);
        return admission;
    }


    /**
     * 获取IM云账号系统信息
     */
    private ImAccountVo getImAccounts(String admId, String imAppCode, String doctorId) {
        // doctorType is set to STATUS_VALID before the lookup, so even the not-found result
        // carries it.
        ImAccountVo admission = new ImAccountVo();
        admission.setDoctorType(CommonConstants.STATUS_VALID);

        IMQueryTargetSdkAccountRspVO imAccountRes = imAccountService.queryImAccount(admId, imAppCode, doctorId);

        if (imAccountRes == null) {
            log.info("IM ERROR 没有查询到IM账户-admId:{}", admId);
            return admission;
        }
        // imAppCode decides which account field receives sdkAccount, and any other code sets
        // neither; roomNum is copied whenever an account is found.
        if ("EHOS_DOCTOR".equals(imAppCode)) {
            admission.setDocImAccount(imAccountRes.getSdkAccount());
        } else if ("EHOS_PATIENT".equals(imAppCode)) {
            admission.setPatImAccount(imAccountRes.getSdkAccount());
        }
        admission.setRoomNum(imAccountRes.getRoomNum());
        return admission;
    }
}
