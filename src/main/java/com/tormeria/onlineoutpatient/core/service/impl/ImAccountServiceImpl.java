/*
 * Finds the IM SDK account for a consultation and creates team IM groups. The two query methods
 * check the admission id and load the admission and its order from the live or history tables.
 * They then pick the IM user id by app code and send a request with the fixed business code and
 * the admission id as treatment id to the live or history IM endpoint. Each returns null on
 * missing input or a failed response. queryImAccountByAdmId supplies the doctor id from the
 * admission, while creatGroup gathers team doctors and the patient, asks the IM group service for
 * a group, and stores the returned group id against the admission.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.doctoruser.api.pojo.vo.UserInfoByDoctorIdRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMCreatGroupMemVO;
import com.tormeria.imforward.client.vo.IMCreatGroupReqVO;
import com.tormeria.imforward.client.vo.IMCreateGroupRspVO;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountReqVO;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.onlineoutpatient.common.model.InquiryImGroupEntity;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryImGroupMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.DoctorTemInfomService;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.client.IMGroupApiFeugbClient;
import com.tormeria.onlineoutpatient.core.service.client.ImApiFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.UserApiFeignClient;
import com.tormeria.onlineoutpatient.core.utils.JsonUtil;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamDetialResVo;
import com.tormeria.usercenter.client.UserClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class ImAccountServiceImpl implements ImAccountService {

    private static final Logger log = LoggerFactory.getLogger(ImAccountServiceImpl.class);

    /**
     * log and logger are built from the same class, so both write under one logger name.
     */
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

    @Autowired
    private PatientMapper patientMapper;

    @Autowired
    private InquiryImGroupMapper inquiryImGroupMapper;

    @Autowired
    private IMGroupApiFeugbClient imGroupApiFeugbClient;

    @Autowired
    private DoctorTemInfomService doctorTemInfomService;

    /**
     * Returns null rather than throwing when admId is empty, the admission is missing, a patient
     * lookup finds no order, or the IM service reports failure.
     */
    @Override
    public IMQueryTargetSdkAccountRspVO queryImAccount(String admId, String imAppCode, String doctorId) {
        log.info("admId:" + admId);
        log.info("imAppCode:" + imAppCode);
        if (StringUtils.isEmpty(admId)) {
            return null;
        }
        AdmissionEntity admissionEntity = admissionMapper.findById(admId);
        // The order is loaded before the admission null check; for EHOS_PATIENT a missing order
        // returns null.
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);

        if (admissionEntity == null) {
            return null;
        }

        log.info("admissionEntity:" + admissionEntity.toString());


        IMQueryTargetSdkAccountReqVO imQueryTargetSdkAccountReqVO = new IMQueryTargetSdkAccountReqVO();

        // For the doctor app, the user id comes from the user service by doctorId. If that call is
        // not successful, the user id stays unset and the IM request is still sent. App codes
        // other than the two named ones also leave it unset.
        if ("EHOS_DOCTOR".equals(imAppCode)) {

            BaseResponse<UserInfoByDoctorIdRespVO> response = userApiFeignClient.getUserInfoByDoctorId(doctorId);
            log.info("response:{}", JsonUtil.convertObject(response));
            if (response.isSuccess()) {
                UserInfoByDoctorIdRespVO userInfoByDoctorIdRespVO = response.getData();
                logger.info("userInfoByDoctorIdRespVO:{}" + JSONObject.toJSONString(userInfoByDoctorIdRespVO));

                imQueryTargetSdkAccountReqVO.setUserId(userInfoByDoctorIdRespVO.getUserId());
            }

        } else if ("EHOS_PATIENT".equals(imAppCode)) {
            if (orderEntity == null) {
                return null;
            }
            imQueryTargetSdkAccountReqVO.setUserId(orderEntity.getPatientUserId());
        }
        // zxzx is the same business code used when creating groups and in the IM queue messages.
        imQueryTargetSdkAccountReqVO.setBusiCode("zxzx");
        imQueryTargetSdkAccountReqVO.setAppCode(imAppCode);
        imQueryTargetSdkAccountReqVO.setTreatmentId(admId);
        logger.info("imQueryTargetSdkAccountReqVO:{}" + JSONObject.toJSONString(imQueryTargetSdkAccountReqVO));

        BaseResponse<IMQueryTargetSdkAccountRspVO> response = imApiFeignClient.qeuryTagetSdkAccount(imQueryTargetSdkAccountReqVO);

        log.info("imApiFeignClient-response{}", JSON.toJSONString(response));
        if (response.isSuccess()) {
            return response.getData();
        }
        logger.warn("IM账号查询 - 查询失败 - response:{}", JsonUtil.convertObject(response));
        return null;
    }
    /**
     * Follows the same flow as queryImAccount, but the admission and order come from the history
     * lookups and the account comes from the history IM endpoint.
     */
    @Override
    public IMQueryTargetSdkAccountRspVO queryHistoryImAccount(String admId, String imAppCode, String doctorId) {
        log.info("admId:" + admId);
        log.info("imAppCode:" + imAppCode);
        if (StringUtils.isEmpty(admId)) {
            return null;
        }
        AdmissionEntity admissionEntity = admissionMapper.findHistoryById(admId);
        // As in the live lookup, a missing history order returns null for EHOS_PATIENT.
        OrderEntity orderEntity = orderMapper.findHistoryByAdmId(admId);

        if (admissionEntity == null) {
            return null;
        }

        log.info("admissionEntity:" + admissionEntity.toString());


        IMQueryTargetSdkAccountReqVO imQueryTargetSdkAccountReqVO = new IMQueryTargetSdkAccountReqVO();

        if ("EHOS_DOCTOR".equals(imAppCode)) {

            BaseResponse<UserInfoByDoctorIdRespVO> response = userApiFeignClient.getUserInfoByDoctorId(doctorId);
            log.info("response:{}", JsonUtil.convertObject(response));
            if (response.isSuccess()) {
                UserInfoByDoctorIdRespVO userInfoByDoctorIdRespVO = response.getData();
                logger.info("userInfoByDoctorIdRespVO:{}" + JSONObject.toJSONString(userInfoByDoctorIdRespVO));

                imQueryTargetSdkAccountReqVO.setUserId(userInfoByDoctorIdRespVO.getUserId());
            }

        } else if ("EHOS_PATIENT".equals(imAppCode)) {
            if (orderEntity == null) {
                return null;
            }
            imQueryTargetSdkAccountReqVO.setUserId(orderEntity.getPatientUserId());
        }
        imQueryTargetSdkAccountReqVO.setBusiCode("zxzx");
        imQueryTargetSdkAccountReqVO.setAppCode(imAppCode);
        imQueryTargetSdkAccountReqVO.setTreatmentId(admId);
        logger.info("imQueryTargetSdkAccountReqVO:{}" + JSONObject.toJSONString(imQueryTargetSdkAccountReqVO));

        BaseResponse<IMQueryTargetSdkAccountRspVO> response = imApiFeignClient.getHistoryTargetSdkAccount(imQueryTargetSdkAccountReqVO);

        log.info("imApiFeignClient-response{}", JSON.toJSONString(response));
        if (response.isSuccess()) {
            return response.getData();
        }
        logger.warn("IM账号查询 - 查询失败 - response:{}", JsonUtil.convertObject(response));
        return null;
    }

    @Override
    public IMQueryTargetSdkAccountRspVO queryImAccountByAdmId(String admId, String appCode) {
        // The admission is read here only for its doctor id, and queryImAccount reads it again. A
        // missing admission or empty id returns null without any IM call.
        AdmissionEntity admissionEntity = StringUtils.isEmpty(admId) ? null : admissionMapper.findById(admId);
        return admissionEntity == null ? null : queryImAccount(admId, appCode, admissionEntity.getDoctorId());
    }

    /**
     * Throws BusinessException when the IM group service reports failure, and then no group row is
     * stored. A null team list leaves the patient as the only member, while the creator is still
     * looked up from teamId.
     */
    @Override
    public void creatGroup(String teamId, String patientId, String admId) {
        // 群成员：团队的医生，最后是患者；群组由团队账号创建
        List<IMCreatGroupMemVO> members = new ArrayList<>();
        List<GetPersonTeamDetialResVo> team = doctorTemInfomService.getPersonTeamNewAll(teamId);
        for (GetPersonTeamDetialResVo doctor : team == null ? new ArrayList<GetPersonTeamDetialResVo>() : team) {
            // Each team entry's doctor id is converted with String.valueOf to look up the user id
            // that the IM service uses for the member.
            members.add(groupMember(userApiFeignClient.getUserInfoByDoctorId(String.valueOf(doctor.getDoctorId())).getData().getUserId(), "EHOS_DOCTOR"));
        }
        members.add(groupMember(patientMapper.selectById(patientId).getUserId(), "EHOS_PATIENT"));
        IMCreatGroupReqVO reqVO = new IMCreatGroupReqVO();
        reqVO.setBusiCode("zxzx");
        // The creator's user id is looked up by passing teamId itself to getUserInfoByDoctorId.
        reqVO.setCreateUser(userApiFeignClient.getUserInfoByDoctorId(teamId).getData().getUserId());
        reqVO.setTreatmentId(admId);
        reqVO.setMembers(members);
        BaseResponse<IMCreateGroupRspVO> groupRes = imGroupApiFeugbClient.creatGroup(reqVO);
        log.info("创建团队IM群组:{}", JSON.toJSONString(groupRes));
        if (!groupRes.isSuccess()) {
            throw new BusinessException("创建IM群组失败");
        }
        InquiryImGroupEntity imGroup = new InquiryImGroupEntity();
        imGroup.setAdmId(admId);
        // Saves one row linking the admission to the new group id, stamped with the current time.
        imGroup.setImGroupId(groupRes.getData().getGroupId());
        imGroup.setxCreateTime(new Date());
        inquiryImGroupMapper.insert(imGroup);
    }

    /**
     * Builds one group member entry from a user id and the app code that user belongs to.
     */
    private static IMCreatGroupMemVO groupMember(String userId, String appCode) {
        IMCreatGroupMemVO member = new IMCreatGroupMemVO();
        member.setUserId(userId);
        member.setAppCode(appCode);
        return member;
    }
}
