/*
 * Calls remote HTTP services whose URLs come from ProjProperties: patient relations, online
 * hospital info, payment order creation, push configuration, doctor comments and a doctor's last
 * login device. Each method builds a parameter map and sends it through HttpKit. It parses the
 * body into a raw BaseResponse, then serializes the data field back to JSON and parses it into the
 * target type. Exceptions are caught and logged, and the method then returns null.
 * getDoctorDeviceToken first resolves the doctor's user id through the private helper and then
 * queries the device service with it.
 */
package com.tormeria.health.management.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.doctoruser.api.pojo.vo.UcConfigurationVO;
import com.doctoruser.api.pojo.vo.UcUserEvaluationVO;
import com.doctoruser.api.pojo.vo.account.DoctorInfoRespVO;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceRespVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.common.properties.ProjProperties;
import com.tormeria.health.management.server.entity.HospitalInfoEntity;
import com.tormeria.health.management.server.service.RemoteCallService;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.health.management.server.vo.GetCommentVo;
import com.tormeria.health.management.server.vo.RequestCreateOrderVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RemoteCallServiceImpl implements RemoteCallService {
    private static final Logger log = LoggerFactory.getLogger(RemoteCallServiceImpl.class);

    @Autowired
    private ProjProperties projProperties;

    private static final String SERVCODE = "jkgl";

    /**
     * 查询患者关联列表
     *
     * @param patientId
     * @return
     */
    @Override
    public List<String> getPatientRelationByPatientId(String patientId) {
        //医生id 为空
        Map<String, String> map = new HashMap<>(1);
        // The doctorId key is sent with a null value so that only the patient id filters the
        // relations.
        map.put("doctorId", null);
        map.put("patientId", patientId);
        List<String> relationRepVos = null;
        try {
            log.info("请求路径为{}", projProperties.getGetPatientRelationUrl());
            log.info("请求参数为{}", JSON.toJSONString(map));
            String result = HttpKit.get(projProperties.getGetPatientRelationUrl(), map);
            log.info("返回数据为空, {}", result);
            // Parsing into the raw BaseResponse class leaves data as fastjson's generic JSON
            // structure. That is why it is written back to JSON and read again as a list of String
            // below.
            BaseResponse<List<String>> baseResponse = JSON.parseObject(result, BaseResponse.class);
            if (!baseResponse.isSuccess()) {
                log.info("返回数据为空: ", baseResponse.toString());
                return null;
            } else {
                String hospitalInfoJsonStr = JSON.toJSONString(baseResponse.getData());
                relationRepVos = (JSON.parseArray(hospitalInfoJsonStr, String.class));
            }
        } catch (Exception e) {
            // Any exception, including an unparsable body, is only logged, and relationRepVos
            // stays null, so the caller gets null.
            log.info("调用云端接口异常" + e.getLocalizedMessage());
        }
        return relationRepVos;
    }

    /**
     * 获取线上医院信息
     *
     * @param organId
     * @return
     */
    @Override
    public HospitalInfoEntity getHospitalInfoByOrganId(String organId) {
        Map<String, String> map = new HashMap<>(1);
        map.put("organId", organId);
        HospitalInfoEntity hospitalInfoEntity = null;
        try {
            // The organ id is posted as a JSON body {"organId": ...} rather than as a query
            // parameter.
            String result = HttpKit.jsonPost(projProperties.getInternetHospitalUrl(), JSON.toJSONString(map));
            log.info("返回数据为空, {}", result);
            BaseResponse<HospitalInfoEntity> baseResponse = JSON.parseObject(result, BaseResponse.class);
            if (!baseResponse.isSuccess()) {
                log.info("返回数据为空: ", baseResponse.toString());
                return null;
            } else {
                String hospitalInfoJsonStr = JSON.toJSONString(baseResponse.getData());
                // Same round trip as above: the generic data object is re-serialized and bound to
                // HospitalInfoEntity.
                hospitalInfoEntity = JSON.parseObject(hospitalInfoJsonStr, HospitalInfoEntity.class);
            }
        } catch (Exception e) {
            log.info("调用云端接口异常" + e.getLocalizedMessage());
        }
        return hospitalInfoEntity;
    }


    /**
     * 支付创建订单
     *
     * @param requestCreateOrderVo
     * @return
     */
    @Override
    public BaseResponse<String> payCreateOrder(RequestCreateOrderVo requestCreateOrderVo) {
        BaseResponse<String> baseResponse;
        try {
            log.info("支付起调入参:" + requestCreateOrderVo.toString());
            log.info("支付URL:" + projProperties.getPayCallsNew());
            String body = HttpKit.jsonPost(projProperties.getPayCallsNew(), JSON.toJSONString(requestCreateOrderVo));
            // The whole response body is converted into BaseResponse and returned as is, without
            // checking its success flag, so callers must inspect it themselves.
            baseResponse = (BaseResponse<String>) JSONObject.toJavaObject(JSONObject.parseObject(body), BaseResponse.class);
            log.info("baseResponse: " + baseResponse);
        } catch (Exception e) {
            log.info("调用云端接口异常" + e.getLocalizedMessage());
            // On any exception the method returns null rather than an error response.
            return null;
        }
        return baseResponse;
    }

    /**
     * 获取推送配置
     *
     * @param appCode
     * @param type
     * @return
     */
    @Override
    public String getPushConfiguration(String appCode, String type) {
        Map<String, String> map = new HashMap<>(16);
        map.put("appCode", appCode);
        map.put("type", type);
        log.info("url入参map:" + JSON.toJSONString(map));
        String url = projProperties.getPushConfiguration();
        String clientCodeData = null;
        try {
            String body = HttpKit.jsonPost(url, JSON.toJSONString(map));
            log.info("响应返回值:" + body);
            BaseResponse baseResponse = JSON.parseObject(body, BaseResponse.class);
            // No success check is made here. If data is absent the parsed configuration is null,
            // the next line throws, and the catch leaves clientCodeData null.
            UcConfigurationVO ucConfigurationVO = JSON.parseObject(JSON.toJSONString(baseResponse.getData()), UcConfigurationVO.class);
            log.info("获取推送配置返回值: " + ucConfigurationVO);
            // Only the client code is taken from the configuration; the other fields are
            // discarded.
            clientCodeData = ucConfigurationVO.getClientCode();
        } catch (Exception e) {
            log.info("调用接口异常{}", e);
        }
        log.info("推送配置返回值clientCodeData:" + clientCodeData);
        return clientCodeData;
    }

    /**
     * 查询医生评论
     *
     * @param doctorId
     * @param servCode
     * @param id
     * @return
     */
    @Override
    public List<UcUserEvaluationVO> getComment(String doctorId, String servCode, String id) {
        Map<String, String> map = new HashMap<>(3);
        map.put("doctorId", doctorId);
        map.put("servCode", servCode);
        // The id argument is sent under the key "admId". This call uses a form-style HttpKit.post,
        // not a JSON body.
        map.put("admId", id);
        log.info("评论URL入参map:" + JSON.toJSONString(map));
        try {
            String url = projProperties.getCommentList();
            String body = HttpKit.post(url, map);
            BaseResponse baseResponse = JSON.parseObject(body, BaseResponse.class);
            GetCommentVo getCommentVoBaseResponse = JSON.parseObject(JSON.toJSONString(baseResponse.getData()), GetCommentVo.class);
            // A null data field ends the call with null before the list inside GetCommentVo is
            // read.
            if (null == getCommentVoBaseResponse) {
                return null;
            }
            log.info("获取评论出参: " + getCommentVoBaseResponse.toString());
            return getCommentVoBaseResponse.getData();
        } catch (Exception e) {
            log.info("调用接口异常" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * 获取设备编号
     *
     * @param doctorId
     * @param hospitalId
     * @return
     */
    @Override
    public UserLastLoginDeviceRespVo getDoctorDeviceToken(String doctorId, String hospitalId) {
        //获取医生的user信息
        String userId = getUserIdByDoctorIdAndHospitalId(doctorId, hospitalId);
        log.info("得到userId :{}", JSON.toJSONString(userId));

        //设备编号
        String url = projProperties.getLastLoginDeviceUrl();
        log.info("得到医生设备编号 url :{}", JSON.toJSONString(url));
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", userId);
        // userType 1 is sent with the resolved user id; the helper above returns null when it
        // cannot resolve one.
        map.put("userType", 1);
        log.info("map,{}", JSON.toJSONString(map));
        try {
            String body = HttpKit.jsonPost(url, JSON.toJSONString(map));
            BaseResponse baseResponse = JSON.parseObject(body, BaseResponse.class);
            com.doctoruser.api.pojo.vo.UserLastLoginDeviceRespVo userLastLoginDeviceRespVo =
                    JSON.parseObject(JSON.toJSONString(baseResponse.getData()), com.doctoruser.api.pojo.vo.UserLastLoginDeviceRespVo.class);
            log.info("得到医生设备编号 返回看json解析: {}", userLastLoginDeviceRespVo);
            UserLastLoginDeviceRespVo userLastLogin = new UserLastLoginDeviceRespVo();
            // BeanUtils copies the properties whose names and types match from the doctoruser
            // response type into the common UserLastLoginDeviceRespVo that this method returns.
            BeanUtils.copyProperties(userLastLoginDeviceRespVo, userLastLogin);

            log.info("得到医生设备编号 json解析返回: {}", JSON.toJSONString(userLastLogin));
            return userLastLogin;
        } catch (Exception e) {
            log.info("调用接口异常{}", e);
        }
        return null;
    }

    /**
     * Looks up the doctor's account user id from a doctor id and hospital id. It returns null on a
     * failed response, a null parsed response or any exception.
     */
    private String getUserIdByDoctorIdAndHospitalId(String doctorId, String hospitalId) {
        String url = projProperties.getUserIdByDoctorIdAndHospitalId();
        Map<String, Object> map = new HashMap<>(3);
        map.put("doctorId", doctorId);
        map.put("hospitalId", hospitalId);
        // Sends the fixed channel code "CHDU-online" with every lookup.
        map.put("channelCode", "CHDU-online");
        log.info("map,{}", JSON.toJSONString(map));
        try {
            log.info("得到医生userId url :{}", JSON.toJSONString(url));
            String body = HttpKit.jsonPost(url, JSON.toJSONString(map));
            log.info("得到医生userId body:{}", JSON.toJSONString(body));
            BaseResponse baseResponse = JSON.parseObject(body, BaseResponse.class);
            if (baseResponse == null || !baseResponse.isSuccess()) {
                return null;
            }
            DoctorInfoRespVO doctorInfoRespVO =
                    JSON.parseObject(JSON.toJSONString(baseResponse.getData()), DoctorInfoRespVO.class);
            return doctorInfoRespVO.getUserId();
        } catch (Exception e) {
            log.info("调用接口异常{}", e);
        }
        return null;
    }
}
