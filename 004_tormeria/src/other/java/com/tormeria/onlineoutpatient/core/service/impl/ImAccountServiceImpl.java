/*
 * Looks up the IM SDK account for one admission and one client side. The admission id is first
 * checked against the stored admission record. The user id is chosen by app code: the doctor's
 * user comes from the user API, and the patient user comes from the order. The filled request is
 * sent to the IM forwarding service, and its data is returned on success. Each failed check, and a
 * failed IM call, ends in null rather than an exception.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.doctoruser.api.pojo.vo.UserInfoByDoctorIdRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountReqVO;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.client.ImApiFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.UserApiFeignClient;
import com.tormeria.onlineoutpatient.core.utils.JsonUtil;
import com.tormeria.usercenter.client.UserClient;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class ImAccountServiceImpl implements ImAccountService {


    private static final Logger log = LoggerFactory.getLogger(ImAccountServiceImpl.class);
    private static final Logger logger = LoggerFactory.getLogger(ImAccountServiceImpl.class);

    @Resource
    private ImApiFeignClient imApiFeignClient;
    @Resource
    private UserClient userCenterClient;
    @Autowired
    private UserApiFeignClient userApiFeignClient;

    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private OrderMapper orderMapper;

    @Override
    public IMQueryTargetSdkAccountRspVO queryImAccount(String admId, String imAppCode, String doctorId) {
        log.info("admId:" + admId);
        log.info("imAppCode:" +imAppCode);

        // An empty or null admission id returns null before any database access.
        if (StringUtils.isEmpty(admId)) {
            return null;
        }
        //查询就诊单信息
        AdmissionEntity admissionEntity = admissionMapper.findById(admId);
        //查询订单信息
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        // The order fetched above is read only in the patient branch. A missing admission returns
        // null whether or not an order exists.
        if (admissionEntity == null) {
            return null;
        }
        log.info("admissionEntity:" + admissionEntity.toString());

        IMQueryTargetSdkAccountReqVO imQueryTargetSdkAccountReqVO=new IMQueryTargetSdkAccountReqVO();
        //医生端
        if ("EHOS_DOCTOR".equals(imAppCode)) {
            BaseResponse<UserInfoByDoctorIdRespVO> response = userApiFeignClient.getUserInfoByDoctorId(doctorId);
            log.info("response:{}", JsonUtil.convertObject(response));
            // If the doctor lookup fails, no user id is set and the IM request is still sent
            // without one. The same holds for any app code other than the two handled here.
            if (response.isSuccess()) {
                UserInfoByDoctorIdRespVO userInfoByDoctorIdRespVO=response.getData();
                logger.info("userInfoByDoctorIdRespVO:{}"+JSONObject.toJSONString(userInfoByDoctorIdRespVO));
                // 用户id
                imQueryTargetSdkAccountReqVO.setUserId(userInfoByDoctorIdRespVO.getUserId());
            }

        } else if("EHOS_PATIENT".equals(imAppCode)) {
                //患者
            if (orderEntity == null) {
                // A patient request needs the order, because the patient user id is taken from it.
                return null;
            }
            imQueryTargetSdkAccountReqVO.setUserId(orderEntity.getPatientUserId());
        }
        // Business code, app code and admission id are set in every branch, after the user id has
        // been chosen.
        imQueryTargetSdkAccountReqVO.setBusiCode("zxzx");
        // 设备类型 ——》 APP之类的
        imQueryTargetSdkAccountReqVO.setAppCode(imAppCode);
        // 就诊单号
        imQueryTargetSdkAccountReqVO.setTreatmentId(admId);

        logger.info("imQueryTargetSdkAccountReqVO:{}"+JSONObject.toJSONString(imQueryTargetSdkAccountReqVO));
        BaseResponse<IMQueryTargetSdkAccountRspVO> response = imApiFeignClient.qeuryTagetSdkAccount(imQueryTargetSdkAccountReqVO);
        log.info("imApiFeignClient-response{}", JSON.toJSONString(response));
        // Any non-success IM response is logged as a warning and mapped to null, so callers cannot
        // tell it apart from the earlier not-found cases.
        if (response.isSuccess()) {
            return response.getData();
        } else {
            logger.warn("IM账号查询 - 查询失败 - response:{}", JsonUtil.convertObject(response));
            return null;
        }
    }
}
