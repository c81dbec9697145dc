/*
 * Sends Android push notifications about service-package orders and follow-up plans, to patients
 * and to doctors, through a remote push endpoint. Each public method loads the order or plan
 * record it needs and fills one UmPushMsgWithUserIdReqVo with an event busiCode, a clientCode
 * picked from the remote push configuration, a device token, title, text, recipient user id and an
 * extra map. It then hands the request to pushandroidunicast, which posts it as JSON and parses
 * the reply. Patient pushes take the token from the user center's last-login-device lookup for the
 * order's user; most doctor pushes take token and user id from remoteCallService, while
 * pushHealthAlarmData takes them from its caller. The class holds only injected beans, so the
 * methods share no state and can be called in any order.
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
import com.tormeria.health.management.server.service.UmAndroidPushService;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.health.management.server.vo.GetPushConfigurationResVo;
import com.tormeria.health.management.server.vo.UmPushMsgWithUserIdReqVo;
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
public class UmAndroidPushServiceImpl implements UmAndroidPushService {

    private static final Logger log = LoggerFactory.getLogger(UmAndroidPushServiceImpl.class);

    /**
     * Read only by formSubmitAndroidPush, to fetch the detail row whose form name goes into the
     * extra map.
     */
    @Autowired
    private FollowupPlanOrderDetailMapper followupPlanOrderDetailMapper;

    /**
     * Supplies the URL that pushandroidunicast posts every message to.
     */
    @Autowired
    private ProjProperties projProperties;

    /**
     * Every order-based push loads its ServicepkgOrderEntity by primary key through this mapper,
     * and getDeviceToken loads the same row a second time.
     */
    @Autowired
    private ServicepkgOrderMapper servicepkgOrderMapper;

    /**
     * Serves two lookups: the push configuration list behind getClientCode and
     * getDoctorClientCode, and the doctor's last device for doctor pushes.
     */
    @Autowired
    private RemoteCallService remoteCallService;

    /**
     * Used only by getDeviceToken to find the patient's last login device.
     */
    @Autowired
    private UserClient userClient;

    /**
     * Lets followupPaidForDoctor check whether an order contains a follow-up plan service before
     * it notifies the doctor.
     */
    @Autowired
    private ServicepkgOrderServiceInfoMapper servicepkgOrderServiceInfoMapper;

    /**
     * Resolves the follow-up plan order that owns a detail id, which gives formSubmitAndroidPush
     * the app code, doctor id and hospital id.
     */
    @Autowired
    private FollowupPlanOrderDetailService followupPlanOrderDetailService;

    /**
     * 安卓单个用户推送
     * @return
     */
    private BaseResponse<?> pushandroidunicast(UmPushMsgWithUserIdReqVo umPushMsgWithUserIdReqVo) {

        // Logging the request, the post and the parsing of the reply all sit inside one try. A
        // network failure, a non-JSON body or a mapping error is therefore logged and turned into
        // a null return. No method here rethrows it, and callers only log or discard the result.
        try {
            log.info("安卓-app推送入参: " + umPushMsgWithUserIdReqVo.toString());
            // The request is serialized with fastjson and posted as a JSON body; body holds the
            // raw reply text.
            String body = HttpKit.jsonPost(projProperties.getUMAndroidPushCalls(), JSON.toJSONString(umPushMsgWithUserIdReqVo));
            // The reply is mapped onto the raw BaseResponse class, so its data stays untyped;
            // callers never read it beyond logging.
            BaseResponse<?> baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(body), BaseResponse.class);
            log.info("baseResponse: {}", baseResponse);
            return baseResponse;
        } catch (Exception e) {
            log.error("app安卓推送异常", e);
        }
        // Reached only after an exception was caught above, so a null result always means the try
        // block failed.
        return null;

    }


    /**
     * 根据服务包订单号获取到设备号
     * @param id
     * @return
     */
    private String getDeviceToken(Long id){
        // Looks the order up again by id, independently of the entity the calling method already
        // loaded.
        ServicepkgOrderEntity servicepkgOrderEntity = servicepkgOrderMapper.selectByPrimaryKey(id);
        if(null==servicepkgOrderEntity){
            // A missing order yields this fixed message text rather than null. In the public
            // methods the order has already been dereferenced before this call, so this branch
            // fires only if the row disappears between the two reads.
            return "没有查询到订单";
        }
        //获取安卓设备号
        UserLastLoginDeviceReqVo userLastLoginDeviceReqVo = new UserLastLoginDeviceReqVo();
        // The lookup is keyed by the order's user id, so the token belongs to the patient who
        // placed the order; the user type is fixed at 0 for every call.
        userLastLoginDeviceReqVo.setUserId(servicepkgOrderEntity.getUserId());
        userLastLoginDeviceReqVo.setUserType((short) 0);
        log.info("获取安卓设备号入参userLastLoginDeviceReqVo:"+userLastLoginDeviceReqVo.toString());
        BaseResponse<UserLastLoginDeviceRespVo> userLastLoginDevice = userClient.getUserLastLoginDevice(userLastLoginDeviceReqVo);
        // Only a missing data payload is handled, again by returning message text in place of a
        // token.
        if(null==userLastLoginDevice.getData()){
            return "没有获取到用户的设备号";
        }
        log.info("获取安卓设备号返回值userLastLoginDevice"+userLastLoginDevice.getData().toString());
        // The device number of the user's last login is returned as the push token.
        String deviceToken = userLastLoginDevice.getData().getDeviceNumber();
        return deviceToken;

    }


    /**
     * 根据患者使用的App和推送方式获取Android在配置表中的ClientCode
     * @param appCode
     * @param type
     * @return
     */
    private String getClientCode(String appCode, String type){
        // The configuration arrives as a JSON array string for the given app code and push type.
        String clientCodeString = remoteCallService.getPushConfiguration(appCode, type);
        log.info("友盟推送配置返回值:"+clientCodeString);
        // parseArray maps each array entry to a GetPushConfigurationResVo carrying userType,
        // deviceType and clientCode.
        List<GetPushConfigurationResVo> clientCodeList = JSONObject.parseArray(clientCodeString, GetPushConfigurationResVo.class);
        // Keeps entries whose userType is "patient" and deviceType is "Android" and takes the
        // first in configuration order. For example, entries (doctor, Android, A), (patient, iOS,
        // B), (patient, Android, C), (patient, Android, D) yield C. Both comparisons are
        // case-sensitive. With no match, get(0) throws IndexOutOfBoundsException, which none of
        // the public methods catch.
        String clientCode = clientCodeList.stream().filter(s -> "patient".equals(s.getUserType()))
                .filter(s -> "Android".equals(s.getDeviceType()))
                .map(GetPushConfigurationResVo::getClientCode).collect(Collectors.toList()).get(0);
        log.info("从推送配置中获取Android的clientCode:"+clientCode);
        return clientCode;
    }

    /**
     * 根据医生使用的App和推送方式获取Android在配置表中的ClientCode
     * @param appCode
     * @param type
     * @return
     */
    private String getDoctorClientCode(String appCode, String type){
        // Makes the same configuration call as getClientCode; only the userType filter below
        // differs.
        String clientCodeString = remoteCallService.getPushConfiguration(appCode, type);
        log.info("友盟推送配置返回值:"+clientCodeString);
        List<GetPushConfigurationResVo> clientCodeList = JSONObject.parseArray(clientCodeString, GetPushConfigurationResVo.class);
        // Same selection as getClientCode but with userType "doctor": the first doctor Android
        // entry wins, and an empty match throws IndexOutOfBoundsException.
        String clientCode = clientCodeList.stream().filter(s -> "doctor".equals(s.getUserType()))
                .filter(s -> "Android".equals(s.getDeviceType()))
                .map(GetPushConfigurationResVo::getClientCode).collect(Collectors.toList()).get(0);
        log.info("从推送配置中获取医生Android的clientCode:"+clientCode);
        return clientCode;
    }

    /**
     * 下单患者安卓APP推送
     * @param id 服务包订单ID
     */
    @Override
    public void createOrderUMAndroidPush(Long id) {
        // The order must exist; a null result fails with NullPointerException at getAppCode below,
        // before any token lookup or push.
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        UmPushMsgWithUserIdReqVo umPushMsgWithUserIdReqVo = new UmPushMsgWithUserIdReqVo();
        // Each public method sends its own fixed busiCode for its event. The client code set next
        // is resolved per call from the order's app code with push type "youmengPush", the same
        // type every method here passes.
        umPushMsgWithUserIdReqVo.setBusiCode("health_manage_application_success");

        //获取推送配置的ClientCode
        umPushMsgWithUserIdReqVo.setClientCode(getClientCode(servicepkgOrderEntity.getAppCode(), "youmengPush"));

        //获取到安卓现在设备号
        String deviceNumber = getDeviceToken(id);
        // The token is fetched after the client code, so a missing configuration entry throws
        // before the user center is called.
        umPushMsgWithUserIdReqVo.setDeviceTokens(deviceNumber);
        //获取用户下方服务的名称
        String text = MessageFormat.format("【院后随访】您的{0} 院后随访订单已生成，请您在30分钟内完成支付，去支付>>", servicepkgOrderEntity.getServicepkgName());
        // MessageFormat puts the package name in place of {0}; for a package named "Diabetes care"
        // the text reads "...您的Diabetes care 院后随访订单...", and a null name prints as "null". The
        // pattern holds no single quotes, so MessageFormat drops no characters from it.
        umPushMsgWithUserIdReqVo.setText(text);
        umPushMsgWithUserIdReqVo.setTitle("院后随访订单生成通知");
        // The push is addressed to the patient who owns the order.
        umPushMsgWithUserIdReqVo.setUserId(servicepkgOrderEntity.getUserId());

        // The initial capacity of 3 matches the three extra entries; id carries the order id and
        // actionCode marks the event.
        Map<String, String> map = new HashMap<>(3);
        map.put("id",servicepkgOrderEntity.getId().toString());
        //操作标识码
        map.put("actionCode","HZXD");
        //业务侧标识码，由微服务开发者自行定义
        map.put("businessCode","JKGL");
        // businessCode "JKGL" is shared by every patient push; only id and actionCode vary between
        // them.
        umPushMsgWithUserIdReqVo.setExtra(map);

        log.info("下单患者安卓APP推送:"+umPushMsgWithUserIdReqVo.toString());
        // The response, null on failure, is only logged, and the method returns normally either
        // way.
        BaseResponse<?> pushPatientApp = pushandroidunicast(umPushMsgWithUserIdReqVo);
        log.info("下单患者安卓APP推送pushPatientApp:{}",pushPatientApp);
    }



    /**
     * 已支付患者安卓APP推送
     * @param id 服务包订单ID
     */
    @Override
    public void paidUMAndroidPush(Long id) {
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        UmPushMsgWithUserIdReqVo umPushMsgWithUserIdReqVo = new UmPushMsgWithUserIdReqVo();
        // Marks a confirmed payment; the rest of the request is built the same way as in
        // createOrderUMAndroidPush.
        umPushMsgWithUserIdReqVo.setBusiCode("health_manage_pay-verify");

        //获取推送配置的ClientCode
        umPushMsgWithUserIdReqVo.setClientCode(getClientCode(servicepkgOrderEntity.getAppCode(), "youmengPush"));

        //获取到安卓现在设备号
        String deviceNumber = getDeviceToken(id);
        umPushMsgWithUserIdReqVo.setDeviceTokens(deviceNumber);
        //获取用户下方服务的名称
        String text = MessageFormat.format("【院后随访】您已成功支付了{0} 院后随访，请等待医生审核，如果您的情况不符合院后随访服务使用条件，我们将为您退款", servicepkgOrderEntity.getServicepkgName());
        // The text names the package through MessageFormat {0}, as in the order-creation push.
        umPushMsgWithUserIdReqVo.setText(text);

        umPushMsgWithUserIdReqVo.setTitle("用户成功支付院后随访服务");
        umPushMsgWithUserIdReqVo.setUserId(servicepkgOrderEntity.getUserId());

        Map<String, String> map = new HashMap<>(3);
        map.put("id",servicepkgOrderEntity.getId().toString());
        //操作标识码
        map.put("actionCode","ZFCG");
        //业务侧标识码，由微服务开发者自行定义
        map.put("businessCode","JKGL");
        // actionCode here is "ZFCG"; otherwise the extra map matches the order-creation push.
        umPushMsgWithUserIdReqVo.setExtra(map);
        log.info("已支付患者安卓APP推送APPumPushMsgWithUserIdReqVo:"+umPushMsgWithUserIdReqVo.toString());
        BaseResponse<?> pushPatientApp = pushandroidunicast(umPushMsgWithUserIdReqVo);
        log.info("已支付患者安卓APP推送pushPatientApp :{}",pushPatientApp);


    }



    /**
     * 已审核患者 安卓APP推送
     * @param id 服务包订单ID
     */
    @Override
    public void reviewedUMAndroidPush(Long id) {
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        UmPushMsgWithUserIdReqVo umPushMsgWithUserIdReqVo = new UmPushMsgWithUserIdReqVo();
        // Marks a passed review. Unlike the two pushes above, the text is fixed and does not
        // include the package name.
        umPushMsgWithUserIdReqVo.setBusiCode("health_manage_verify_success");

        //获取推送配置的ClientCode
        umPushMsgWithUserIdReqVo.setClientCode(getClientCode(servicepkgOrderEntity.getAppCode(), "youmengPush"));

        //获取到安卓现在设备号
        String deviceNumber = getDeviceToken(id);
        umPushMsgWithUserIdReqVo.setDeviceTokens(deviceNumber);
        String text = "【院后随访】您的院后随访已经完成审核，请在院后随访服务有效期内完成使用。";
        umPushMsgWithUserIdReqVo.setText(text);
        umPushMsgWithUserIdReqVo.setTitle("院后随访审核通知");
        umPushMsgWithUserIdReqVo.setUserId(servicepkgOrderEntity.getUserId());
        Map<String, String> map = new HashMap<>(3);
        map.put("id",servicepkgOrderEntity.getId().toString());
        //操作标识码
        map.put("actionCode","SHTG");
        //业务侧标识码，由微服务开发者自行定义
        map.put("businessCode","JKGL");
        // actionCode "SHTG" here; the doctor-side review push uses lowercase "shtg" together with
        // a different businessCode.
        umPushMsgWithUserIdReqVo.setExtra(map);
        log.info("审核通过患者安卓App推送umPushMsgWithUserIdReqVo :"+umPushMsgWithUserIdReqVo.toString());
        BaseResponse<?> reviewPassOrderPatientApp = pushandroidunicast(umPushMsgWithUserIdReqVo);
        log.info("审核通过患者安卓App推送reviewPassOrderPatientApp :{}",reviewPassOrderPatientApp);
    }


    /**
     * 已退款，患者安卓APP推送
     * @param id
     */
    @Override
    public void refundedUMAndroidPush(Long id) {
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        UmPushMsgWithUserIdReqVo umPushMsgWithUserIdReqVo = new UmPushMsgWithUserIdReqVo();
        // Marks a completed refund; built the same way, with fixed text and actionCode "TKCG".
        umPushMsgWithUserIdReqVo.setBusiCode("health_manage_refound_verify");

        //获取推送配置的ClientCode
        umPushMsgWithUserIdReqVo.setClientCode(getClientCode(servicepkgOrderEntity.getAppCode(), "youmengPush"));

        //获取到安卓现在设备号
        String deviceNumber = getDeviceToken(id);
        umPushMsgWithUserIdReqVo.setDeviceTokens(deviceNumber);
        String text = "【院后随访】您的院后随访退款审核已完成，系统已为您退款。";
        umPushMsgWithUserIdReqVo.setText(text);

        umPushMsgWithUserIdReqVo.setTitle("院后随访退款审核已完成通知");
        umPushMsgWithUserIdReqVo.setUserId(servicepkgOrderEntity.getUserId());
        Map<String, String> map = new HashMap<>(3);
        map.put("id",servicepkgOrderEntity.getId().toString());
        //操作标识码
        map.put("actionCode","TKCG");
        //业务侧标识码，由微服务开发者自行定义
        map.put("businessCode","JKGL");
        umPushMsgWithUserIdReqVo.setExtra(map);
        log.info("已退款患者安卓APP推送umPushMsgWithUserIdReqVo:"+umPushMsgWithUserIdReqVo.toString());
        BaseResponse<?> pushPatientApp = pushandroidunicast(umPushMsgWithUserIdReqVo);
        log.info("已退款患者安卓APP推送pushPatientApp :{}",pushPatientApp);
    }


    /**
     * 申请退款,患者端推送
     * @param id
     */
    @Override
    public void applyRefundedUMAndroidPush(Long id) {
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        UmPushMsgWithUserIdReqVo umPushMsgWithUserIdReqVo = new UmPushMsgWithUserIdReqVo();
        // Marks a submitted refund request, with actionCode "SQTK"; it has the same shape as the
        // other patient pushes.
        umPushMsgWithUserIdReqVo.setBusiCode("health_manage_refound_submit");

        //获取推送配置的ClientCode
        umPushMsgWithUserIdReqVo.setClientCode(getClientCode(servicepkgOrderEntity.getAppCode(), "youmengPush"));

        //获取到安卓现在设备号
        String deviceNumber = getDeviceToken(id);
        umPushMsgWithUserIdReqVo.setDeviceTokens(deviceNumber);
        String text = "【院后随访】您的院后随访退款申请已提交，请耐心等待管理员审核，完成退款。";
        umPushMsgWithUserIdReqVo.setText(text);

        umPushMsgWithUserIdReqVo.setTitle("院后随访退款审核通知");
        umPushMsgWithUserIdReqVo.setUserId(servicepkgOrderEntity.getUserId());
        //额外参数
        Map<String, String> map = new HashMap<>(3);
        map.put("id",servicepkgOrderEntity.getId().toString());
        //操作标识码
        map.put("actionCode","SQTK");
        //业务侧标识码，由微服务开发者自行定义
        map.put("businessCode","JKGL");
        umPushMsgWithUserIdReqVo.setExtra(map);
        log.info("患者端申请退款,安卓APP推送umPushMsgWithUserIdReqVo"+umPushMsgWithUserIdReqVo.toString());
        BaseResponse<?> pushPatientApp = pushandroidunicast(umPushMsgWithUserIdReqVo);
        log.info("患者端申请退款,安卓APP推送pushPatientApp :{}",pushPatientApp);

    }




    /**
     * 超时未支付取消,患者端推送
     * @param id
     */
    @Override
    public void timeoutCancelUMAndroidPush(Long id) {
       ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        UmPushMsgWithUserIdReqVo umPushMsgWithUserIdReqVo = new UmPushMsgWithUserIdReqVo();
        // Sent for an order cancelled because it was not paid in time; actionCode is "ZFQX".
        umPushMsgWithUserIdReqVo.setBusiCode("health_manage_cancel_order");

        //获取推送配置的ClientCode
        umPushMsgWithUserIdReqVo.setClientCode(getClientCode(servicepkgOrderEntity.getAppCode(), "youmengPush"));

        //获取到安卓现在设备号
        String deviceNumber = getDeviceToken(id);
        umPushMsgWithUserIdReqVo.setDeviceTokens(deviceNumber);
        String text = "【院后随访】您的院后随访订单未能在有效时间内支付,已为您取消订单。";
        umPushMsgWithUserIdReqVo.setText(text);
        umPushMsgWithUserIdReqVo.setTitle("院后随访订单取消通知");
        umPushMsgWithUserIdReqVo.setUserId(servicepkgOrderEntity.getUserId());
        //额外参数
        Map<String, String> map = new HashMap<>(3);
        map.put("id",servicepkgOrderEntity.getId().toString());
        //操作标识码
        map.put("actionCode","ZFQX");
        //业务侧标识码，由微服务开发者自行定义
        map.put("businessCode","JKGL");
        umPushMsgWithUserIdReqVo.setExtra(map);
        log.info("超时未支付患者安卓APP推送umPushMsgWithUserIdReqVo:"+umPushMsgWithUserIdReqVo.toString());
        BaseResponse<?> pushPatientApp = pushandroidunicast(umPushMsgWithUserIdReqVo);
        // The log label differs from the request log above, but both entries belong to this same
        // call.
        log.info("延时队列患者安卓APP推送pushPatientApp:{}",pushPatientApp);
    }



    /**
     * 已过期、未使用完,患者端推送
     * @param id
     */
    @Override
    public void expireUMAndroidPush(Long id) {
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        UmPushMsgWithUserIdReqVo umPushMsgWithUserIdReqVo = new UmPushMsgWithUserIdReqVo();
        // Sent when the package's validity period has run out; actionCode is "DDGQ".
        umPushMsgWithUserIdReqVo.setBusiCode("health_manage_expired");

        //获取推送配置的ClientCode
        umPushMsgWithUserIdReqVo.setClientCode(getClientCode(servicepkgOrderEntity.getAppCode(), "youmengPush"));

        //获取到安卓现在设备号
        String deviceNumber = getDeviceToken(id);
        umPushMsgWithUserIdReqVo.setDeviceTokens(deviceNumber);
        String text = "【院后随访】您的院后随访已超过使用的有效期，如需使用服务内容，请重新购买服务包。";
        umPushMsgWithUserIdReqVo.setText(text);
        umPushMsgWithUserIdReqVo.setTitle("院后随访服务时效通知");
        umPushMsgWithUserIdReqVo.setUserId(servicepkgOrderEntity.getUserId());
        //额外参数
        Map<String, String> map = new HashMap<>(3);
        map.put("id",servicepkgOrderEntity.getId().toString());
        //操作标识码 DDGQ
        map.put("actionCode","DDGQ");
        //业务侧标识码，由微服务开发者自行定义
        map.put("businessCode","JKGL");
        umPushMsgWithUserIdReqVo.setExtra(map);
        log.info("未使用完已过期,安卓APP推送umPushMsgWithUserIdReqVo:"+umPushMsgWithUserIdReqVo.toString());
        BaseResponse<?> pushPatientApp = pushandroidunicast(umPushMsgWithUserIdReqVo);
        log.info("已过期患者安卓APP推送pushPatientApp:{}",pushPatientApp);
    }



    /**
     * 已支付，医生安卓APP推送
     * 给指定医生发送待办消息用来提醒医生确认随访计划是否开始
     * @param id
     */
    @Override
    public void followupPaidForDoctor(Long id) {
        // The enum value selects the follow-up plan service type for the lookup below.
        Integer type = ServicepkgServiceEnum.FOLLOWUP_PLAN.getValue();
        // Returns the order's service rows of that type. Only whether any exist matters; their
        // content is only logged.
        List<ServicepkgOrderServiceInfoEntity> servicepkgOrderServiceInfoList = this.servicepkgOrderServiceInfoMapper.selectServicepkgOrderServiceByIdAndType(id, type);
        log.info("服务包服务订单详情:"+servicepkgOrderServiceInfoList.toString());
        // The doctor is notified only when the order includes a follow-up plan service. Otherwise
        // the method returns without pushing or logging anything further.
        if(!CollectionUtils.isEmpty(servicepkgOrderServiceInfoList)){
            ServicepkgOrderEntity servicepkgOrderEntity = servicepkgOrderMapper.selectByPrimaryKey(id);
            UmPushMsgWithUserIdReqVo umPushMsgWithUserIdReqVo = new UmPushMsgWithUserIdReqVo();
            // From here on the message goes to a doctor, so the doctor client code and the doctor
            // device lookup replace the patient ones.
            umPushMsgWithUserIdReqVo.setBusiCode("sfjh_confirm");

            //获取推送配置的ClientCode
            umPushMsgWithUserIdReqVo.setClientCode(getDoctorClientCode(servicepkgOrderEntity.getAppCode(),"youmengPush"));

            //获取医生的Android的设备号
            UserLastLoginDeviceRespVo doctorDeviceToken=remoteCallService.getDoctorDeviceToken(servicepkgOrderEntity.getServicerId(),servicepkgOrderEntity.getHospitalId() );
            log.info("设备号==>{}",JSON.toJSONString(doctorDeviceToken));
            // The doctor is found from the order's servicer id together with its hospital id; a
            // null response fails here with NullPointerException.
            umPushMsgWithUserIdReqVo.setDeviceTokens(doctorDeviceToken.getDeviceNumber());
            umPushMsgWithUserIdReqVo.setText("您有待开始的随访计划需要确认");
            umPushMsgWithUserIdReqVo.setTitle("随访计划确认");
            // The recipient user id comes from the device lookup, not from the order, so it
            // matches the device being pushed to.
            umPushMsgWithUserIdReqVo.setUserId(doctorDeviceToken.getUserId());
            Map<String, String> map = new HashMap<>(3);
            // Doctor pushes carry the message text again as content; this one carries no order id.
            map.put("actionCode","sjsc");
            map.put("businessCode","JKGL");
            map.put("content","您有待开始的随访计划需要确认");
            umPushMsgWithUserIdReqVo.setExtra(map);
            log.info("支付成功随访订单,医生APP推送入参:"+umPushMsgWithUserIdReqVo.toString());
            // The response is neither logged nor returned, so a failed push leaves only the error
            // logged inside pushandroidunicast.
            pushandroidunicast(umPushMsgWithUserIdReqVo);
        }
    }


    /**
     *  提交随访表单推送给医生
     * @param followupPlanOrderDetailId
     */
    @Override
    public void formSubmitAndroidPush(String followupPlanOrderDetailId) {
        // The plan order is resolved through the detail id; a null result fails at the toString
        // call on the next line.
        FollowupPlanOrderEntity followupPlanOrderEntity=followupPlanOrderDetailService.getFollowupPlanOrderByDetailId(followupPlanOrderDetailId);
        log.info("Android 推送followupPlanOrderEntity:"+followupPlanOrderEntity.toString());

        // The same detail id is read directly to get the form name. The row must exist, or the
        // logging line fails with NullPointerException.
        FollowupPlanOrderDetailEntity followupPlanOrderDetailEntity = this.followupPlanOrderDetailMapper.selectById(followupPlanOrderDetailId);
        log.info("Android 推送followupPlanOrderDetailEntity:"+followupPlanOrderDetailEntity.toString());

        UmPushMsgWithUserIdReqVo umPushMsgWithUserIdReqVo = new UmPushMsgWithUserIdReqVo();
        umPushMsgWithUserIdReqVo.setBusiCode("sfjh_submit");
        // The app code comes from the plan order rather than from a service-package order.
        umPushMsgWithUserIdReqVo.setClientCode(getDoctorClientCode(followupPlanOrderEntity.getAppCode(),"youmengPush"));
        //获取医生的Android的设备号
        UserLastLoginDeviceRespVo doctorDeviceToken=remoteCallService.getDoctorDeviceToken(followupPlanOrderEntity.getDoctorId(),followupPlanOrderEntity.getHospitalId() );
        log.info("设备号==>{}",JSON.toJSONString(doctorDeviceToken));
        // The doctor comes from the plan order's doctor id rather than from a servicer id.
        umPushMsgWithUserIdReqVo.setDeviceTokens(doctorDeviceToken.getDeviceNumber());
        umPushMsgWithUserIdReqVo.setText("您有患者已经提交随访计划");
        umPushMsgWithUserIdReqVo.setTitle("随访计划提交");
        umPushMsgWithUserIdReqVo.setUserId(doctorDeviceToken.getUserId());
        // Capacity 5 matches the five extra entries; the detail id is passed through unchanged as
        // the string it arrived as.
        Map<String, String> map = new HashMap<>(5);
        map.put("followupPlanOrderDetailId",followupPlanOrderDetailId);
        map.put("actionCode","sfjh");
        map.put("businessCode","JKGL");
        map.put("content","您有患者已经提交随访计划");
        // The form name comes from the detail row; a null name is stored as a null map value,
        // which HashMap accepts.
        map.put("formName",followupPlanOrderDetailEntity.getFormName());
        umPushMsgWithUserIdReqVo.setExtra(map);
        log.info("患者提交问卷表单,Android医生APP推送入参:{}",umPushMsgWithUserIdReqVo.toString());
        BaseResponse<?> pushPatientApp = pushandroidunicast(umPushMsgWithUserIdReqVo);
        log.info("患者提交问卷表单，Android医生随访APP推送:{}",pushPatientApp);

    }


    /**
     * 审核通过，医生安卓APP推送
     * @param id
     */
    @Override
    public void reviewedDoctorUMAndroidPush(Long id) {
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        UmPushMsgWithUserIdReqVo umPushMsgWithUserIdReqVo = new UmPushMsgWithUserIdReqVo();
        // Tells the servicing doctor that an approved order is now in progress.
        umPushMsgWithUserIdReqVo.setBusiCode("health_manage_doing");
        umPushMsgWithUserIdReqVo.setClientCode(getDoctorClientCode(servicepkgOrderEntity.getAppCode(),"youmengPush"));
        //获取医生的Android的设备号
        UserLastLoginDeviceRespVo doctorDeviceToken=remoteCallService.getDoctorDeviceToken(servicepkgOrderEntity.getServicerId(),servicepkgOrderEntity.getHospitalId() );
        log.info("设备号==>{}",JSON.toJSONString(doctorDeviceToken));
        umPushMsgWithUserIdReqVo.setDeviceTokens(doctorDeviceToken.getDeviceNumber());
        umPushMsgWithUserIdReqVo.setText("您有一个院后随访服务正在进行中，请查看订单详情。");
        umPushMsgWithUserIdReqVo.setTitle("服务进行中");
        umPushMsgWithUserIdReqVo.setUserId(doctorDeviceToken.getUserId());
        Map<String, String> map = new HashMap<>(4);
        // The order id comes from the argument rather than the entity; both are the same primary
        // key.
        map.put("id",id.toString());
        map.put("actionCode","shtg");
        // Unlike the other order pushes, businessCode here repeats the actionCode value instead of
        // "JKGL".
        map.put("businessCode","shtg");
        map.put("content","您有一个院后随访服务正在进行中，请查看订单详情。");
        umPushMsgWithUserIdReqVo.setExtra(map);
        log.info("审核通过,Android医生APP推送入参:{}",umPushMsgWithUserIdReqVo.toString());
        BaseResponse<?> pushPatientApp = pushandroidunicast(umPushMsgWithUserIdReqVo);
        log.info("审核通过，Android医生随访APP推送:{}",pushPatientApp);
    }


    /**
     * 待审核
     * 待审核提醒推送给指定的医生
     * @param id
     */
    @Override
    public void waitToreviewDoctorUMAndroidPush(Long id) {
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        UmPushMsgWithUserIdReqVo umPushMsgWithUserIdReqVo = new UmPushMsgWithUserIdReqVo();
        // Reminds the servicing doctor that an order is waiting for review; actionCode is "dsh".
        umPushMsgWithUserIdReqVo.setBusiCode("health_manage_dsh");
        umPushMsgWithUserIdReqVo.setClientCode(getDoctorClientCode(servicepkgOrderEntity.getAppCode(),"youmengPush"));
        //获取医生的Android的设备号
        UserLastLoginDeviceRespVo doctorDeviceToken=remoteCallService.getDoctorDeviceToken(servicepkgOrderEntity.getServicerId(),servicepkgOrderEntity.getHospitalId() );
        log.info("设备号==>{}",JSON.toJSONString(doctorDeviceToken));
        umPushMsgWithUserIdReqVo.setDeviceTokens(doctorDeviceToken.getDeviceNumber());
        umPushMsgWithUserIdReqVo.setText("您有一个院后随访订单待审核，请查看订单详情。");
        umPushMsgWithUserIdReqVo.setTitle("院后随访审核");
        umPushMsgWithUserIdReqVo.setUserId(doctorDeviceToken.getUserId());
        Map<String, String> map = new HashMap<>(4);
        map.put("id",id.toString());
        map.put("actionCode","dsh");
        map.put("businessCode","JKGL");
        map.put("content","您有一个院后随访订单待审核，请查看订单详情。");
        umPushMsgWithUserIdReqVo.setExtra(map);
        log.info("健康管理订单待审核,Android医生APP推送入参:{}",umPushMsgWithUserIdReqVo.toString());
        BaseResponse<?> pushPatientApp = pushandroidunicast(umPushMsgWithUserIdReqVo);
        log.info("健康管理订单待审核，Android医生随访APP推送:{}",pushPatientApp);
    }



    /**
     * 申请退款,医生端推送
     * @param id
     */
    @Override
    public void applyRefundedDoctorUMAndroidPush(Long id) {
        ServicepkgOrderEntity servicepkgOrderEntity=servicepkgOrderMapper.selectByPrimaryKey(id);
        UmPushMsgWithUserIdReqVo umPushMsgWithUserIdReqVo = new UmPushMsgWithUserIdReqVo();
        // Doctor-side refund notice with actionCode "ytk", built like the other doctor order
        // pushes.
        umPushMsgWithUserIdReqVo.setBusiCode("health_manage_fqtk");
        umPushMsgWithUserIdReqVo.setClientCode(getDoctorClientCode(servicepkgOrderEntity.getAppCode(),"youmengPush"));
        //获取医生的Android的设备号
        UserLastLoginDeviceRespVo doctorDeviceToken=remoteCallService.getDoctorDeviceToken(servicepkgOrderEntity.getServicerId(),servicepkgOrderEntity.getHospitalId() );
        log.info("设备号==>{}",JSON.toJSONString(doctorDeviceToken));
        umPushMsgWithUserIdReqVo.setDeviceTokens(doctorDeviceToken.getDeviceNumber());
        umPushMsgWithUserIdReqVo.setText("您已完成对院后随访订单的退款操作，请查看订单详情。");
        umPushMsgWithUserIdReqVo.setTitle("医生发起退款");
        umPushMsgWithUserIdReqVo.setUserId(doctorDeviceToken.getUserId());
        Map<String, String> map = new HashMap<>(4);
        map.put("id",id.toString());
        map.put("actionCode","ytk");
        map.put("businessCode","JKGL");
        map.put("content","您已完成对院后随访订单的退款操作，请查看订单详情。");
        umPushMsgWithUserIdReqVo.setExtra(map);
        log.info("医生发起退款,Android医生APP推送入参:{}",umPushMsgWithUserIdReqVo.toString());
        BaseResponse<?> pushPatientApp = pushandroidunicast(umPushMsgWithUserIdReqVo);
        log.info("医生发起退款，Android医生随访APP推送:{}",pushPatientApp);

    }


    /**
     * 健康管理数据告警推送
     */
    @Override
    public void pushHealthAlarmData(String appCode,String userId, String deviceNumber) {

        // No record is loaded: the caller supplies the app code, recipient user id and device
        // number, and they are used as given.
        UmPushMsgWithUserIdReqVo umPushMsgWithUserIdReqVo = new UmPushMsgWithUserIdReqVo();
        umPushMsgWithUserIdReqVo.setBusiCode("health_manage_alarm");
        // The message goes out under the doctor Android client code for the given app, and the
        // same configuration rules apply, including the exception when no entry matches.
        umPushMsgWithUserIdReqVo.setClientCode(getDoctorClientCode(appCode,"youmengPush"));
        umPushMsgWithUserIdReqVo.setDeviceTokens(deviceNumber);
        umPushMsgWithUserIdReqVo.setText("您有新的数据告警，请点击查看");
        umPushMsgWithUserIdReqVo.setTitle("数据告警提醒");
        umPushMsgWithUserIdReqVo.setUserId(userId);
        Map<String, String> map = new HashMap<>(4);
        map.put("actionCode","jkgl");
        // Only this extra map adds pushCode. It holds "JKGL" here, while businessCode is "hzbd".
        map.put("pushCode","JKGL");
        map.put("businessCode","hzbd");
        map.put("content","您有新的数据告警，请点击查看");
        umPushMsgWithUserIdReqVo.setExtra(map);
        log.info("健康管理数据告警,Android医生APP推送入参:{}",umPushMsgWithUserIdReqVo);
        BaseResponse<?> pushPatientApp = pushandroidunicast(umPushMsgWithUserIdReqVo);
        log.info("健康管理数据告警，Android医生随访APP推送:{}",pushPatientApp);
    }

}
