/*
 * Sends iOS push notifications about service-package orders, follow-up plans and health alarms to
 * patient and doctor apps. Each public method loads the order or plan record, resolves an iOS
 * client code from the remote push configuration, finds the target device token, fills a
 * UmPushMsgIOSReqVo with a busiCode, fixed texts and an extra map, then hands it to
 * pushiosunicast. pushiosunicast posts the request as JSON to the configured URL and parses the
 * reply. Patient pushes find the token through getDeviceToken and the user client; doctor pushes
 * use the doctor client code and remoteCallService.getDoctorDeviceToken. Results are only logged;
 * callers get nothing back.
 */
package com.tormeria.health.management.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceReqVo;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceRespVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.common.enums.ServicepkgServiceEnum;
import com.tormeria.health.management.server.common.properties.ProjProperties;
import com.tormeria.health.management.server.entity.FollowupPlanOrderDetailEntity;
import com.tormeria.health.management.server.entity.FollowupPlanOrderEntity;
import com.tormeria.health.management.server.entity.ServicepkgOrderEntity;
import com.tormeria.health.management.server.entity.ServicepkgOrderServiceInfoEntity;
import com.tormeria.health.management.server.mapper.FollowupPlanOrderDetailMapper;
import com.tormeria.health.management.server.mapper.ServicepkgOrderMapper;
import com.tormeria.health.management.server.mapper.ServicepkgOrderServiceInfoMapper;
import com.tormeria.health.management.server.service.FollowupPlanOrderDetailService;
import com.tormeria.health.management.server.service.RemoteCallService;
import com.tormeria.health.management.server.service.UmIosPushService;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.health.management.server.vo.GetPushConfigurationResVo;
import com.tormeria.health.management.server.vo.UmPushMsgIOSReqVo;
import com.tormeria.usercenter.client.UserClient;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class UmIosPushServiceImpl implements UmIosPushService {

    private static final Logger LOGGER = LoggerFactory.getLogger(UmIosPushServiceImpl.class);

    /**
     * Read only by formSubmitIosPush, to load the follow-up plan detail row for its form name.
     */
    @Autowired
    private FollowupPlanOrderDetailMapper followupPlanOrderDetailMapper;

    /**
     * Supplies the endpoint URL that pushiosunicast posts every request to.
     */
    @Autowired
    private ProjProperties projProperties;

    /**
     * Loads orders by primary key; most push methods and getDeviceToken each query it separately
     * for the same id.
     */
    @Autowired
    private ServicepkgOrderMapper servicepkgOrderMapper;

    /**
     * Returns the last login device of a patient, the source of every patient-side device token.
     */
    @Autowired
    private UserClient userClient;

    /**
     * Provides the push configuration JSON used by both client-code lookups, and doctor device
     * tokens.
     */
    @Autowired
    private RemoteCallService remoteCallService;

    /**
     * Used by followupPaidForDoctorIOS to check whether an order contains a follow-up plan
     * service.
     */
    @Autowired
    private ServicepkgOrderServiceInfoMapper servicepkgOrderServiceInfoMapper;

    /**
     * Maps a follow-up plan detail id to its owning plan order in formSubmitIosPush.
     */
    @Autowired
    private FollowupPlanOrderDetailService followupPlanOrderDetailService;


    /**
     * Serialises the request with fastjson, posts it through HttpKit.jsonPost and converts the
     * reply body into a BaseResponse. Any exception in posting or parsing is logged and swallowed,
     * so callers get null instead of an exception. Every caller here only logs the result, so a
     * failed push never stops the calling business flow.
     */
    private BaseResponse<?> pushiosunicast(UmPushMsgIOSReqVo umPushMsgIOSReqVo) {
        try {
            LOGGER.info("ios-app推送入参: "+umPushMsgIOSReqVo.toString());
            String body = HttpKit.jsonPost(projProperties.getUMIOSPullCalls(), JSON.toJSONString(umPushMsgIOSReqVo));
            // The reply is parsed into a JSONObject and then mapped onto the raw BaseResponse
            // class, so its data payload is not bound to any specific type.
            BaseResponse<?> baseResponse = (BaseResponse<?>) JSONObject.toJavaObject(JSONObject.parseObject(body), BaseResponse.class);
            LOGGER.info("baseResponse: {}", baseResponse);
            return baseResponse;
        } catch (Exception e) {
            LOGGER.error("IOS推送异常", e);
        }
        // Reached only through the catch branch, after a failure has been logged.
        return null;
    }

    /**
     * 根据订单id获取下单用户最后登录的设备号
     */
    private String getDeviceToken(Long id) {

        // This is a second query for the same order; the calling push method has already loaded it
        // by the same id.
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        // When no order exists, a fixed message text is returned in place of a token. Callers pass
        // the result straight to setDeviceTokens without telling the two apart.
        if(null == servicepkgOrderEntity){
            return "没有查询到订单";
        }
        UserLastLoginDeviceReqVo userLastLoginDeviceReqVo = new UserLastLoginDeviceReqVo();
        userLastLoginDeviceReqVo.setUserId(servicepkgOrderEntity.getUserId());
        userLastLoginDeviceReqVo.setUserType((short) 0);
        LOGGER.info("获取iOS设备号入参userLastLoginDeviceReqVo:"+userLastLoginDeviceReqVo.toString());
        // Only the data field of the response is checked below; the response object itself is used
        // directly.
        BaseResponse<UserLastLoginDeviceRespVo> userLastLoginDevice = userClient.getUserLastLoginDevice(userLastLoginDeviceReqVo);
        // Same pattern as above: a message text stands in for the token when the user client
        // returns no device data.
        if(null ==userLastLoginDevice.getData()){
            return "没有获取到用户的设备号";
        }
        LOGGER.info("获取iOS设备号返回值userLastLoginDevice"+userLastLoginDevice.getData().toString());
        // A present device record can still carry a null device number, which is returned as is.
        String deviceToken = userLastLoginDevice.getData().getDeviceNumber();
        return deviceToken;
    }

    /**
     * Fetches the push configuration JSON for appCode and type and parses it into a list. It then
     * keeps the client code of the first entry whose userType is "patient" and whose deviceType is
     * "IOS". Example: for entries [doctor/IOS→A, patient/Android→B, patient/IOS→C] the result is
     * C. If no entry matches, get(0) on the empty list throws IndexOutOfBoundsException, which
     * reaches the calling push method.
     */
    private String getClientCode(String appCode,String type){
        //根据appCode查询友盟推送患者端的clientCode UM友盟推送配置
        String clientCodeString = remoteCallService.getPushConfiguration(appCode, type);
        LOGGER.info("友盟推送配置返回值:"+clientCodeString);

        List<GetPushConfigurationResVo> clientCodeList =  JSONObject.parseArray(clientCodeString,GetPushConfigurationResVo.class);

        // The constants are written first in the equals calls, so entries with null userType or
        // deviceType are filtered out instead of throwing. The matching is case-sensitive.
        String clientCode = clientCodeList.stream().filter(s -> "patient".equals(s.getUserType()))
                .filter(s -> "IOS".equals(s.getDeviceType())).map(GetPushConfigurationResVo::getClientCode)
                .collect(Collectors.toList()).get(0);

        LOGGER.info("从推送配置中获取ios的clientCode:"+clientCode);

        return  clientCode;
    }

    /**
     * Same lookup as getClientCode, except it filters for userType "doctor". It serves every
     * doctor-side push and the health alarm push, and also throws IndexOutOfBoundsException when
     * no doctor/IOS entry exists.
     */
    private String getDoctorClientCode(String appCode,String type){
        //根据appCode查询友盟推送医生端的clientCode UM友盟推送配置
        String clientCodeString = remoteCallService.getPushConfiguration(appCode, type);
        LOGGER.info("友盟推送配置返回值:"+clientCodeString);

        List<GetPushConfigurationResVo> clientCodeList =  JSONObject.parseArray(clientCodeString,GetPushConfigurationResVo.class);

        String clientCode = clientCodeList.stream().filter(s -> "doctor".equals(s.getUserType()))
                .filter(s -> "IOS".equals(s.getDeviceType())).map(GetPushConfigurationResVo::getClientCode)
                .collect(Collectors.toList()).get(0);

        LOGGER.info("从推送配置中获取ios的clientCode:"+clientCode);

        return  clientCode;
    }

    /**
     * Tells the patient that the order was created and is awaiting payment. The order must exist:
     * a missing order makes getAppCode throw a NullPointerException before any push is built.
     */
    @Override
    public void createOrderUmIosPush(Long id) {
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        //创建umPushMsgIOSReqVo推送入参
        UmPushMsgIOSReqVo umPushMsgIOSReqVo=new UmPushMsgIOSReqVo();
        umPushMsgIOSReqVo.setBusiCode("health_manage_application_success");
        // Every patient push uses the type "youmengPush" and selects the patient/IOS client code
        // for the order's app.
        umPushMsgIOSReqVo.setClientCode(getClientCode(servicepkgOrderEntity.getAppCode(),"youmengPush"));
        String deviceNumber = getDeviceToken(id);
        umPushMsgIOSReqVo.setDeviceTokens(deviceNumber);
        // MessageFormat replaces {0} with the package name. Example: a package named "X" gives
        // "【院后随访】您的X 院后随访订单已生成…".
        String body = MessageFormat.format("【院后随访】您的{0} 院后随访订单已生成，请您在30分钟内完成支付，去支付>>",servicepkgOrderEntity.getServicepkgName());
        umPushMsgIOSReqVo.setBody(body);
        umPushMsgIOSReqVo.setTitle("院后随访订单生成通知");
        umPushMsgIOSReqVo.setSubTitle("院后随访订单生成通知");
        umPushMsgIOSReqVo.setDescription("院后随访订单生成通知");
        umPushMsgIOSReqVo.setUserId(servicepkgOrderEntity.getUserId());
        // The map holds exactly three extras. An initial capacity of 3 gives a four-bucket table
        // with a threshold of 3, so the three puts need no resize.
        Map<String,String> map=new HashMap<>(3);
        map.put("id",servicepkgOrderEntity.getId().toString());
        //下单成功标志
        map.put("actionCode","HZXD");
        map.put("businessCode","JKGL");
        umPushMsgIOSReqVo.setExtra(map);
        LOGGER.info("下单成功患者APP推送umPushMsgIOSReqVo推送入参:"+umPushMsgIOSReqVo.toString());
        //推送入参 ios
        BaseResponse<?> pushPatientApp = pushiosunicast(umPushMsgIOSReqVo);
        LOGGER.info("下单成功患者APP推送pushPatientApp返回值:{}", pushPatientApp);
    }

    /**
     * Tells the patient that payment succeeded and doctor review is pending. It follows the same
     * flow and preconditions as createOrderUmIosPush, with busiCode "health_manage_pay-verify" and
     * actionCode "ZFCG".
     */
    @Override
    public void paidUmIosPush(Long id) {
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        //创建umPushMsgIOSReqVo推送入参
        UmPushMsgIOSReqVo umPushMsgIOSReqVo=new UmPushMsgIOSReqVo();
        umPushMsgIOSReqVo.setBusiCode("health_manage_pay-verify");
        umPushMsgIOSReqVo.setClientCode(getClientCode(servicepkgOrderEntity.getAppCode(),"youmengPush"));
        String deviceNumber = getDeviceToken(id);
        umPushMsgIOSReqVo.setDeviceTokens(deviceNumber);
        // The package name is inserted through {0}, as in the order-created message.
        String body = MessageFormat.format("【院后随访】您已成功支付了{0} 院后随访，请等待医生审核，如果您的情况不符合院后随访服务使用条件，我们将为您退款",servicepkgOrderEntity.getServicepkgName());
        umPushMsgIOSReqVo.setBody(body);
        umPushMsgIOSReqVo.setTitle("用户成功支付院后随访服务");
        umPushMsgIOSReqVo.setSubTitle("用户成功支付院后随访服务");
        umPushMsgIOSReqVo.setDescription("用户成功支付院后随访服务");
        umPushMsgIOSReqVo.setUserId(servicepkgOrderEntity.getUserId());
        Map<String,String> map=new HashMap<>(3);
        map.put("id",servicepkgOrderEntity.getId().toString());
        //已支付标志
        map.put("actionCode","ZFCG");
        map.put("businessCode","JKGL");
        umPushMsgIOSReqVo.setExtra(map);
        LOGGER.info("已支付患者APP推送umPushMsgIOSReqVo入参:"+umPushMsgIOSReqVo.toString());
        //推送入参 ios
        BaseResponse<?> pushPatientApp = pushiosunicast(umPushMsgIOSReqVo);
        LOGGER.info("已支付患者APP推送pushPatientApp返回值:{}", pushPatientApp);
    }

    /**
     * Tells the patient that review passed, with actionCode "SHTG". Unlike the two methods above,
     * the body is a fixed text with no package name.
     */
    @Override
    public void reviewedUmIosPush(Long id) {
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        //创建umPushMsgIOSReqVo推送入参
        UmPushMsgIOSReqVo umPushMsgIOSReqVo=new UmPushMsgIOSReqVo();
        umPushMsgIOSReqVo.setBusiCode("health_manage_verify_success");
        umPushMsgIOSReqVo.setClientCode(getClientCode(servicepkgOrderEntity.getAppCode(),"youmengPush"));
        String deviceNumber = getDeviceToken(id);
        umPushMsgIOSReqVo.setDeviceTokens(deviceNumber);
        umPushMsgIOSReqVo.setBody("【院后随访】您的院后随访已经完成审核，请在院后随访服务有效期内完成使用。");
        umPushMsgIOSReqVo.setTitle("院后随访审核通知");
        umPushMsgIOSReqVo.setSubTitle("院后随访审核通知");
        umPushMsgIOSReqVo.setDescription("院后随访审核通知");
        umPushMsgIOSReqVo.setUserId(servicepkgOrderEntity.getUserId());
        Map<String,String> map=new HashMap<>(3);
        map.put("id",servicepkgOrderEntity.getId().toString());
        //审核通过标志
        map.put("actionCode","SHTG");
        map.put("businessCode","JKGL");
        umPushMsgIOSReqVo.setExtra(map);
        LOGGER.info("审核通过患者APP推送umPushMsgIOSReqVo入参 :"+umPushMsgIOSReqVo.toString());
        //推送入参
        BaseResponse<?> reviewPassOrderPatientApp = pushiosunicast(umPushMsgIOSReqVo);
        LOGGER.info("审核通过患者APP推送reviewPassOrderPatientApp返回值 :{}", reviewPassOrderPatientApp);
    }

    /**
     * Tells the patient that the refund review finished and the refund was made. It uses
     * actionCode "TKCG" and has the same order-must-exist precondition.
     */
    @Override
    public void refundedUmIosPush(Long id) {
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        UmPushMsgIOSReqVo umPushMsgIOSReqVo=new UmPushMsgIOSReqVo();
        umPushMsgIOSReqVo.setBusiCode("health_manage_refound_verify");
        umPushMsgIOSReqVo.setClientCode(getClientCode(servicepkgOrderEntity.getAppCode(),"youmengPush"));
        String deviceNumber = getDeviceToken(id);
        umPushMsgIOSReqVo.setDeviceTokens(deviceNumber);
        umPushMsgIOSReqVo.setBody("【院后随访】您的院后随访退款审核已完成，系统已为您退款。");
        umPushMsgIOSReqVo.setTitle("院后随访退款审核已完成通知");
        umPushMsgIOSReqVo.setSubTitle("院后随访退款审核已完成通知");
        umPushMsgIOSReqVo.setDescription("院后随访退款审核已完成通知");
        umPushMsgIOSReqVo.setUserId(servicepkgOrderEntity.getUserId());
        Map<String,String> map=new HashMap<>(3);
        map.put("id",servicepkgOrderEntity.getId().toString());
        map.put("actionCode","TKCG");
        map.put("businessCode","JKGL");
        umPushMsgIOSReqVo.setExtra(map);
        LOGGER.info("退款发起成功之后患者APP推送umPushMsgIOSReqVo入参:"+umPushMsgIOSReqVo.toString());
        BaseResponse<?> pushPatientApp = pushiosunicast(umPushMsgIOSReqVo);
        LOGGER.info("退款发起成功之后患者APP推送pushPatientApp返回值 :{}", pushPatientApp);
    }

    /**
     * Confirms to the patient that a refund request was submitted and awaits administrator review,
     * with actionCode "SQTK".
     */
    @Override
    public void applyRefundedUmIosPush(Long id) {
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        UmPushMsgIOSReqVo umPushMsgIOSReqVo=new UmPushMsgIOSReqVo();
        umPushMsgIOSReqVo.setBusiCode("health_manage_refound_submit");
        umPushMsgIOSReqVo.setClientCode(getClientCode(servicepkgOrderEntity.getAppCode(),"youmengPush"));
        String deviceNumber = getDeviceToken(id);
        umPushMsgIOSReqVo.setDeviceTokens(deviceNumber);
        umPushMsgIOSReqVo.setBody("【院后随访】您的院后随访退款申请已提交，请耐心等待管理员审核，完成退款。");
        umPushMsgIOSReqVo.setTitle("院后随访退款审核通知");
        umPushMsgIOSReqVo.setSubTitle("院后随访退款审核通知");
        umPushMsgIOSReqVo.setDescription("院后随访退款审核通知");
        umPushMsgIOSReqVo.setUserId(servicepkgOrderEntity.getUserId());
        Map<String,String> map=new HashMap<>(3);
        map.put("id",servicepkgOrderEntity.getId().toString());
        //申请退款 标志位SQTK
        map.put("actionCode","SQTK");
        map.put("businessCode","JKGL");
        umPushMsgIOSReqVo.setExtra(map);
        LOGGER.info("患者端申请退款,APP推送umPushMsgIOSReqVo入参"+umPushMsgIOSReqVo.toString());
        BaseResponse<?> pushPatientApp = pushiosunicast(umPushMsgIOSReqVo);
        LOGGER.info("患者端申请退款,APP推送pushPatientApp返回值 :{}", pushPatientApp);
    }

    /**
     * Tells the patient that an unpaid order was cancelled after the payment window ran out, with
     * actionCode "ZFQX".
     */
    @Override
    public void timeoutCancelUmIosPush(Long id) {
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        UmPushMsgIOSReqVo umPushMsgIOSReqVo=new UmPushMsgIOSReqVo();
        umPushMsgIOSReqVo.setBusiCode("health_manage_cancel_order");
        umPushMsgIOSReqVo.setClientCode(getClientCode(servicepkgOrderEntity.getAppCode(),"youmengPush"));
        String deviceNumber = getDeviceToken(id);
        umPushMsgIOSReqVo.setDeviceTokens(deviceNumber);
        umPushMsgIOSReqVo.setBody("【院后随访】您的院后随访订单未能在有效时间内支付,已为您取消订单。");
        umPushMsgIOSReqVo.setTitle("院后随访订单取消通知");
        umPushMsgIOSReqVo.setSubTitle("院后随访订单取消通知");
        umPushMsgIOSReqVo.setDescription("院后随访订单取消通知");
        umPushMsgIOSReqVo.setUserId(servicepkgOrderEntity.getUserId());
        Map<String,String> map=new HashMap<>(3);
        map.put("id",servicepkgOrderEntity.getId().toString());
        //支付取消标志
        map.put("actionCode","ZFQX");
        map.put("businessCode","JKGL");
        umPushMsgIOSReqVo.setExtra(map);
        LOGGER.info("超时未支付APP推送umPushMsgIOSReqVo入参:"+umPushMsgIOSReqVo.toString());
        BaseResponse<?> pushPatientApp = pushiosunicast(umPushMsgIOSReqVo);
        LOGGER.info("延时队列APP推送pushPatientApp返回值:{}", pushPatientApp);
    }

    /**
     * Tells the patient that the service validity period has passed, with actionCode "DDGQ".
     */
    @Override
    public void expireUmIosPush(Long id) {
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        UmPushMsgIOSReqVo umPushMsgIOSReqVo=new UmPushMsgIOSReqVo();
        umPushMsgIOSReqVo.setBusiCode("health_manage_expired");
        umPushMsgIOSReqVo.setClientCode(getClientCode(servicepkgOrderEntity.getAppCode(),"youmengPush"));
        String deviceNumber = getDeviceToken(id);
        umPushMsgIOSReqVo.setDeviceTokens(deviceNumber);
        umPushMsgIOSReqVo.setBody("【院后随访】您的院后随访已超过使用的有效期，如需使用服务内容，请重新购买服务包。");
        umPushMsgIOSReqVo.setTitle("院后随访服务时效通知");
        umPushMsgIOSReqVo.setSubTitle("院后随访服务时效通知");
        umPushMsgIOSReqVo.setDescription("院后随访服务时效通知");
        umPushMsgIOSReqVo.setUserId(servicepkgOrderEntity.getUserId());
        Map<String,String> map=new HashMap<>(3);
        map.put("id",servicepkgOrderEntity.getId().toString());
        //订单过期标志
        map.put("actionCode","DDGQ");
        map.put("businessCode","JKGL");
        umPushMsgIOSReqVo.setExtra(map);
        LOGGER.info("患者未使用完已过期APP推送umPushMsgIOSReqVo入参"+umPushMsgIOSReqVo.toString());
        BaseResponse<?> pushPatientApp = pushiosunicast(umPushMsgIOSReqVo);
        LOGGER.info("已过期患者APP推送pushPatientApp返回值 :{}", pushPatientApp);
    }


    /**
     * 1、随访订单支付成功后，若订单包含随访计划服务，给医生推送随访计划确认的iOS消息
     * @param id
     */
    @Override
    public void followupPaidForDoctorIOS(Long id) {
        //确定随访计划服务类型
        Integer type = ServicepkgServiceEnum.FOLLOWUP_PLAN.getValue();
        //判断是否为随访计划服务
        List<ServicepkgOrderServiceInfoEntity> servicepkgOrderServiceInfoList = servicepkgOrderServiceInfoMapper.selectServicepkgOrderServiceByIdAndType(id, type);
        // The list is logged before it is checked, so an empty list is still visible in the log
        // even when no push follows.
        LOGGER.info("服务包服务订单详情:" + servicepkgOrderServiceInfoList.toString());
        // A push is sent only when the order has at least one service row of the follow-up plan
        // type. Otherwise the method ends silently.
        if (!CollectionUtils.isEmpty(servicepkgOrderServiceInfoList)) {
            //创建umPushMsgIOSReqVo推送入参
            ServicepkgOrderEntity servicepkgOrderEntity = servicepkgOrderMapper.selectByPrimaryKey(id);
            UmPushMsgIOSReqVo umPushMsgIOSReqVo = new UmPushMsgIOSReqVo();
            umPushMsgIOSReqVo.setBusiCode("sfjh_confirm");
            // From here on, doctor-side methods use the doctor/IOS client code, not the patient
            // one.
            umPushMsgIOSReqVo.setClientCode(getDoctorClientCode(servicepkgOrderEntity.getAppCode(), "youmengPush"));
            //获取医生端iOS设备
            UserLastLoginDeviceRespVo doctorDeviceToken = remoteCallService.getDoctorDeviceToken(servicepkgOrderEntity.getServicerId(), servicepkgOrderEntity.getHospitalId());
            // The doctor is identified by the order's servicerId together with its hospitalId. The
            // response supplies both the device number and the user id used below.
            LOGGER.info("设备号==>{}", JSON.toJSONString(doctorDeviceToken));
            //设置iOS推送设备号
            umPushMsgIOSReqVo.setDeviceTokens(doctorDeviceToken.getDeviceNumber());
            umPushMsgIOSReqVo.setBody("您有待开始的随访计划需要确认");
            umPushMsgIOSReqVo.setTitle("随访计划确认");
            umPushMsgIOSReqVo.setSubTitle("随访计划确认");
            umPushMsgIOSReqVo.setDescription("随访计划确认");
            // The recipient user id comes from the device lookup, not from the order, unlike the
            // patient pushes.
            umPushMsgIOSReqVo.setUserId(doctorDeviceToken.getUserId());
            Map<String, String> map = new HashMap<>(3);
            //随访计划确认 标志位sjsc
            map.put("actionCode", "sjsc");
            // Unlike the order-based pushes, this extra map carries no order id. Its content entry
            // repeats the message body.
            map.put("businessCode", "JKGL");
            //消息通知内容
            map.put("content", "您有待开始的随访计划需要确认");
            // The map is built with capacity 3 and receives three entries: actionCode,
            // businessCode and content.
            umPushMsgIOSReqVo.setExtra(map);
            LOGGER.info("支付成功随访订单,医生iOS入参" + umPushMsgIOSReqVo.toString());
            BaseResponse<?> pushPatientApp = pushiosunicast(umPushMsgIOSReqVo);
            LOGGER.info("支付成功随访订单,医生iOS出参 :{}", pushPatientApp);
        }
    }

    /**
     * 2、患者提交表单后，根据随访计划明细Id获取随访计划订单，给医生推送随访计划提交的iOS消息
     * @param followupPlanOrderDetailId
     */
    @Override
    public void formSubmitIosPush(String followupPlanOrderDetailId) {
        // The detail id is a String here. The plan order found for it supplies the appCode, the
        // doctor and the hospital. If the lookup yields null, the toString call on the next line
        // throws before any push is built.
        FollowupPlanOrderEntity followupPlanOrderEntity = followupPlanOrderDetailService.getFollowupPlanOrderByDetailId(followupPlanOrderDetailId);
        LOGGER.info("ios 推送followupPlanOrderEntity:" + followupPlanOrderEntity.toString());
        //随访计划明细信息
        FollowupPlanOrderDetailEntity followupPlanOrderDetailEntity = followupPlanOrderDetailMapper.selectById(followupPlanOrderDetailId);
        // The detail row is read separately, only to take its form name for the extras.
        LOGGER.info("ios followupPlanOrderDetailEntity:" + followupPlanOrderDetailEntity.toString());

        //创建umPushMsgIOSReqVo推送入参
        UmPushMsgIOSReqVo umPushMsgIOSReqVo = new UmPushMsgIOSReqVo();
        umPushMsgIOSReqVo.setBusiCode("sfjh_submit");
        // The client code comes from the plan order's appCode, not from a service-package order.
        umPushMsgIOSReqVo.setClientCode(getDoctorClientCode(followupPlanOrderEntity.getAppCode(), "youmengPush"));
        //获取医生端iOS设备
        UserLastLoginDeviceRespVo doctorDeviceToken = remoteCallService.getDoctorDeviceToken(followupPlanOrderEntity.getDoctorId(), followupPlanOrderEntity.getHospitalId());
        LOGGER.info("设备号==>{}", JSON.toJSONString(doctorDeviceToken));
        //设置iOS推送设备号
        umPushMsgIOSReqVo.setDeviceTokens(doctorDeviceToken.getDeviceNumber());
        umPushMsgIOSReqVo.setBody("您有患者已经提交随访计划");
        umPushMsgIOSReqVo.setTitle("随访计划提交");
        umPushMsgIOSReqVo.setSubTitle("随访计划提交");
        umPushMsgIOSReqVo.setDescription("随访计划提交");
        // The recipient is the plan order's doctorId at its hospitalId, with user id and device
        // number taken from the lookup response.
        umPushMsgIOSReqVo.setUserId(doctorDeviceToken.getUserId());
        Map<String, String> map = new HashMap<>(4);
        // The extras carry the plan detail id and the form name instead of an order id, so the map
        // ends up with four entries.
        map.put("followupPlanOrderDetailId", followupPlanOrderDetailId);
        //随访计划提交 标志位sfjh
        map.put("actionCode", "sfjh");
        map.put("businessCode", "JKGL");
        //表单名称
        map.put("formName", followupPlanOrderDetailEntity.getFormName());
        umPushMsgIOSReqVo.setExtra(map);
        LOGGER.info("患者提交问卷表单,医生iOS推送入参:{}", umPushMsgIOSReqVo.toString());
        BaseResponse<?> pushPatientApp = pushiosunicast(umPushMsgIOSReqVo);
        LOGGER.info("患者提交问卷表单，ios医生随访APP推送成功:{}", pushPatientApp);
    }

    /**
     * 3、审核通过后，给医生推送服务进行中的iOS消息
     * @param id
     */
    @Override
    public void reviewedDoctorUmIosPush(Long id) {
        // Tells the servicing doctor that an order is now in service after review passed. The
        // order must exist, and its servicerId and hospitalId select the doctor device.
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        //创建umPushMsgIOSReqVo推送入参
        UmPushMsgIOSReqVo umPushMsgIOSReqVo=new UmPushMsgIOSReqVo();
        //health_manage_doing
        umPushMsgIOSReqVo.setBusiCode("health_manage_doing");
        // Uses the same doctor client-code lookup as the other doctor pushes. It throws when the
        // configuration has no doctor/IOS entry.
        umPushMsgIOSReqVo.setClientCode(getDoctorClientCode(servicepkgOrderEntity.getAppCode(),"youmengPush"));

        //获取医生端iOS设备
        UserLastLoginDeviceRespVo doctorDeviceToken = remoteCallService.getDoctorDeviceToken(servicepkgOrderEntity.getServicerId(), servicepkgOrderEntity.getHospitalId());
        LOGGER.info("设备号==>{}", JSON.toJSONString(doctorDeviceToken));
        //设置iOS推送设备号
        umPushMsgIOSReqVo.setDeviceTokens(doctorDeviceToken.getDeviceNumber());
        umPushMsgIOSReqVo.setBody("您有一个院后随访服务正在进行中，请查看订单详情。");
        umPushMsgIOSReqVo.setTitle("服务进行中");
        umPushMsgIOSReqVo.setSubTitle("服务进行中");
        umPushMsgIOSReqVo.setDescription("服务进行中");
        umPushMsgIOSReqVo.setUserId(doctorDeviceToken.getUserId());
        // The extras use the id parameter directly rather than the loaded entity's id; the two are
        // equal once the order exists.
        Map<String,String> map=new HashMap<>(3);
        map.put("id",id.toString());
        //审核通过标志
        map.put("actionCode","shtg");
        // The doctor-side actionCode "shtg" is lowercase, while the patient-side review push uses
        // "SHTG". The case differs between the two apps' codes.
        map.put("businessCode","JKGL");
        umPushMsgIOSReqVo.setExtra(map);
        LOGGER.info("审核通过,医生iOS推送入参:{}",umPushMsgIOSReqVo.toString());
        BaseResponse<?> pushPatientApp = pushiosunicast(umPushMsgIOSReqVo);
        LOGGER.info("审核通过，ios医生APP推送成功:{}", pushPatientApp);
    }

    /**
     * 4、订单待审核时，给医生推送待审核的iOS消息
     * @param id
     */
    @Override
    public void waitToreviewDoctorUmIosPush(Long id) {
        // Tells the servicing doctor that an order is waiting for review, with busiCode
        // "health_manage_dsh" and actionCode "dsh".
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        //创建umPushMsgIOSReqVo推送入参
        UmPushMsgIOSReqVo umPushMsgIOSReqVo=new UmPushMsgIOSReqVo();
        //health_manage_dsh
        umPushMsgIOSReqVo.setBusiCode("health_manage_dsh");
        umPushMsgIOSReqVo.setClientCode(getDoctorClientCode(servicepkgOrderEntity.getAppCode(),"youmengPush"));

        //获取医生端iOS设备
        UserLastLoginDeviceRespVo doctorDeviceToken = remoteCallService.getDoctorDeviceToken(servicepkgOrderEntity.getServicerId(), servicepkgOrderEntity.getHospitalId());
        LOGGER.info("设备号==>{}", JSON.toJSONString(doctorDeviceToken));
        //设置iOS推送设备号
        umPushMsgIOSReqVo.setDeviceTokens(doctorDeviceToken.getDeviceNumber());
        umPushMsgIOSReqVo.setBody("您有一个院后随访订单待审核，请查看订单详情。");
        umPushMsgIOSReqVo.setTitle("院后随访审核");
        umPushMsgIOSReqVo.setSubTitle("院后随访审核");
        umPushMsgIOSReqVo.setDescription("院后随访审核");
        umPushMsgIOSReqVo.setUserId(doctorDeviceToken.getUserId());
        Map<String,String> map=new HashMap<>(3);
        // The order id is taken from the parameter, giving three extras: id, actionCode and
        // businessCode.
        map.put("id",id.toString());
        //待审核标志
        map.put("actionCode","dsh");
        map.put("businessCode","JKGL");
        umPushMsgIOSReqVo.setExtra(map);
        LOGGER.info("健康管理订单待审核,医生iOS推送入参:{}",umPushMsgIOSReqVo.toString());
        BaseResponse<?> pushPatientApp = pushiosunicast(umPushMsgIOSReqVo);
        LOGGER.info("健康管理订单待审核，ios医生APP推送成功:{}", pushPatientApp);
    }

    /**
     * 5、医生发起退款后，给医生推送退款完成的iOS消息
     * @param id
     */
    @Override
    public void applyRefundedDoctorUmIosPush(Long id) {
        // Confirms to the servicing doctor that their refund of the order is done, with busiCode
        // "health_manage_fqtk" and actionCode "ytk".
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        UmPushMsgIOSReqVo umPushMsgIOSReqVo=new UmPushMsgIOSReqVo();
        //health_manage_fqtk
        umPushMsgIOSReqVo.setBusiCode("health_manage_fqtk");
        umPushMsgIOSReqVo.setClientCode(getDoctorClientCode(servicepkgOrderEntity.getAppCode(),"youmengPush"));

        //获取医生端iOS设备
        UserLastLoginDeviceRespVo doctorDeviceToken = remoteCallService.getDoctorDeviceToken(servicepkgOrderEntity.getServicerId(), servicepkgOrderEntity.getHospitalId());
        LOGGER.info("设备号==>{}", JSON.toJSONString(doctorDeviceToken));
        //设置iOS推送设备号
        umPushMsgIOSReqVo.setDeviceTokens(doctorDeviceToken.getDeviceNumber());
        umPushMsgIOSReqVo.setBody("您已完成对院后随访订单的退款操作，请查看订单详情。");
        umPushMsgIOSReqVo.setTitle("医生发起退款");
        umPushMsgIOSReqVo.setSubTitle("医生发起退款");
        umPushMsgIOSReqVo.setDescription("医生发起退款");
        umPushMsgIOSReqVo.setUserId(doctorDeviceToken.getUserId());
        Map<String,String> map=new HashMap<>(3);
        map.put("id",id.toString());
        //医生发起退款标志:ytk
        map.put("actionCode","ytk");
        map.put("businessCode","JKGL");
        umPushMsgIOSReqVo.setExtra(map);
        LOGGER.info("医生发起退款,医生iOS推送入参:{}",umPushMsgIOSReqVo.toString());
        BaseResponse<?> pushPatientApp = pushiosunicast(umPushMsgIOSReqVo);
        LOGGER.info("医生发起退款，ios医生APP推送成功:{}", pushPatientApp);
    }

    /**
     * The caller supplies appCode, userId and deviceNumber, so no order lookup or device lookup
     * takes place here. Only the doctor client-code lookup can throw before the push is built.
     */
    @Override
    public void pushHealthAlarmData(String appCode, String userId, String deviceNumber) {
        UmPushMsgIOSReqVo umPushMsgIOSReqVo=new UmPushMsgIOSReqVo();
        //health_manage_alarm
        umPushMsgIOSReqVo.setBusiCode("health_manage_alarm");
        // Uses the doctor/IOS client code, so the alarm goes to the doctor app for the given
        // appCode.
        umPushMsgIOSReqVo.setClientCode(getDoctorClientCode(appCode,"youmengPush"));

        //设置iOS推送设备号
        umPushMsgIOSReqVo.setDeviceTokens(deviceNumber);
        umPushMsgIOSReqVo.setBody("您有新的数据告警，请点击查看");
        umPushMsgIOSReqVo.setTitle("数据告警提醒");
        umPushMsgIOSReqVo.setSubTitle("数据告警提醒");
        umPushMsgIOSReqVo.setDescription("您有新的数据告警，请点击查看");
        // The recipient is the caller's userId, passed through unchanged together with the
        // caller's device number.
        umPushMsgIOSReqVo.setUserId(userId);
        // These extras carry pushCode instead of actionCode, plus businessCode and content: three
        // entries for a capacity-3 map.
        Map<String,String> map=new HashMap<>(3);
        //pushCode: jkgl
        map.put("pushCode","jkgl");
        map.put("businessCode","JKGL");
        map.put("content", "您有新的数据告警，请点击查看");
        umPushMsgIOSReqVo.setExtra(map);
        LOGGER.info("健康管理数据告警,医生iOS推送入参:{}",umPushMsgIOSReqVo.toString());
        // As everywhere, a failed push only produces a null result in the log. The alarm is not
        // retried.
        BaseResponse<?> pushPatientApp = pushiosunicast(umPushMsgIOSReqVo);
        LOGGER.info("健康管理数据告警，ios医生APP推送成功:{}", pushPatientApp);
    }
}
