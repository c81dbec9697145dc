/*
 * Sends app push notices to patients and doctors for consultation and drug-order events such as
 * expiry, payment, refusal, refund, transfer, appeal replies and shipping. Most public entry
 * points load base order data from a mapper as a PreInformParams. They then fill an InformParams
 * with doctor or team details from remote clients, set its content, subtitle and business code,
 * and pass it to pushToPatient or pushToDoctor, which convert it into a MsgInfoParams and call
 * pushToUser. For a team order, the code loops over the members the team client returns, and
 * several drug-related events stop when the order belongs to a team. At every stage a lookup
 * failure yields an empty object or list and a log line rather than an exception, so later
 * empty-field checks end the notice quietly.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.doctoruser.api.pojo.vo.FindUserIdListReq;
import com.doctoruser.api.pojo.vo.FindUserIdReqVO;
import com.doctoruser.api.pojo.vo.FindUserIdRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.bo.doctorfeign.QueryInfoParamsReq;
import com.tormeria.onlineoutpatient.common.bo.massage.MsgInfoParams;
import com.tormeria.onlineoutpatient.common.bo.team.TeamInfoParamsReq;
import com.tormeria.onlineoutpatient.common.dto.InformParams;
import com.tormeria.onlineoutpatient.common.dto.PreInformParams;
import com.tormeria.onlineoutpatient.common.dto.TeamTurnOverParams;
import com.tormeria.onlineoutpatient.common.dto.iminform.AdmissionInfo;
import com.tormeria.onlineoutpatient.common.dto.inform.PushToUserParam;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.AppealPushInfo;
import com.tormeria.onlineoutpatient.core.common.constants.InformConstants;
import com.tormeria.onlineoutpatient.core.common.enums.TeamRoleEnum;
import com.tormeria.onlineoutpatient.core.common.enums.UserTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.service.InformService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.TeamFeignClient;
import com.tormeria.onlineoutpatient.core.utils.UserRestTemplateUtil;
import com.tormeria.push.SmsApiClient;
import com.tormeria.push.UmengApiClient;
import com.tormeria.push.pojo.sms.SmsSendWithUserIdReqVO;
import com.tormeria.push.pojo.umeng.UmPushMsgToAllReqVO;
import com.tormeria.push.pojo.umeng.UmPushMsgWithUserIdReqVO;
import com.albelio.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Spring service bean. Nothing in it assigns the fields after injection, so the only state that
 * calls share is the injected collaborators and the logger.
 */
@Service
public class InformServiceImpl implements InformService {
    /**
     * Supplies the base notice data for events keyed by order id, used only by
     * getPreParamsByOrder.
     */
    @Autowired
    private OrderMapper orderMapper;
    /**
     * Supplies the base notice data for events keyed by admission id, and the IM admission record
     * that appealPushToDoctor reads.
     */
    @Autowired
    private AdmissionMapper admissionMapper;
    /**
     * Remote client that returns one doctor's and organ's display details as an InformParams, used
     * by queryDocInfoParams.
     */
    @Autowired
    private DoctorFeignClient doctorFeignClient;
    /**
     * Remote client with two calls: a team summary used by getTeamInfo, and the member list with
     * role codes and notify flags used by queryTeamDetailInfo.
     */
    @Autowired
    private TeamFeignClient teamFeignClient;
    /**
     * Push client used by pushToUser for both single-user pushes and pushes to all clients.
     */
    @Autowired
    private UmengApiClient umengApiFeignClient;
    /**
     * SMS client, called only from sendMassage.
     */
    @Autowired
    private SmsApiClient smsApiFeignClient;
    /**
     * Provides the user-service address that queryDoctorUserId passes to UserRestTemplateUtil.
     */
    @Autowired
    private ProjProperties projProperties;

    private final Logger logger = LoggerFactory.getLogger(InformServiceImpl.class);

    /**
     * 待支付--订单已经过期
     */
    @Override
    @Async
    public void needPayExpired(String orderId) {
        //获取准备通知相关信息
        PreInformParams preParams = getPreParamsByOrder(orderId);
        //通过准备通知相关信息,查询相关通知信息内容
        InformParams params = queryInfoPrams(preParams);
        //获取申请对象名称
        String applyAimName = getApplyAimName(params, preParams.getIsTeam());
        // If the order lookup failed, getPreParamsByOrder returns an empty PreInformParams.
        // queryInfoPrams then returns an empty InformParams, and getApplyAimName returns an empty
        // string for the null team flag, so this check stops the notice.
        if (StringUtils.isEmpty(applyAimName) || StringUtils.isEmpty(params.getServiceName())){
            logger.error("INFORM ERROR 待支付--订单已经过期通知病人信息内容完善失败,orderId={}", orderId);
            return;
        }
        // For a team order the applied-to name is the team name, and the service name still comes
        // from the team info; getServiceName is not used here.
        String content = "【服务信息】   您申请的" + applyAimName + "的" + params.getServiceName() + "服务未在有效时间内" +
                "完成支付已自动关闭，若有需要请重新申请并及时支付。";
        //通知病人
        params.setSubTitle("未支付的订单过期");
        // The business code becomes the action code in getMsgInfoParams and is also written into
        // the push extras in pushToUser.
        params.setBusiCode("DDGQ");
        params.setContent(content);
        // The target is the patient user id that queryInfoPrams copied from the order data; an
        // empty id makes validMsgInfoParams reject the single push.
        pushToPatient(params);
        logger.info("INFORM COMPLETE:待支付-订单已经过期,内容:{}", content);
    }

    /**
     * 即将退款
     */
    @Override
    @Async
    public void beToExpire(String admissionId) {
        // getPreParamsByAdm never returns null, so the null check below covers both a missing
        // admission and an admission with no doctor type.
        PreInformParams preParams = getPreParamsByAdm(admissionId);
        if (preParams.getIsTeam() == null){
            logger.info("INFORM ERROR:无法获取医生类型-admissionId{}", admissionId);
            return;
        }
        // A team order notifies each qualifying member. A single-doctor order notifies one doctor
        // with isTeam false, so its text names the service and not the team.
        if (preParams.getIsTeam()){
            beToExpireToTeam(preParams);
        }else {
            InformParams params = queryInfoPrams(preParams);
            beToExpireToDoc(params, false);
        }
    }

    /**
     * 给团队发送信息
     */
    private void beToExpireToTeam(PreInformParams preParams){
        // The team id is carried in the doctorId field; getTeamInfo and queryTeamDetailInfo send
        // it as the teamId.
        if (StringUtils.isEmpty(preParams.getDoctorId()) || StringUtils.isEmpty(preParams.getOrganId())){
            logger.error("INFORM ERROR:未查询到医生id或者机构id");
            return;
        }
        // queryTeamDetailInfo returns an empty list, never null, when the remote call fails, so
        // isEmpty is enough here.
        List<InformParams> infos = queryTeamDetailInfo(preParams);
        if (infos.isEmpty()){
            logger.error("INFORM ERROR:未查询到团队中队长和管理的信息");
            return;
        }
        //遍历团队中的管理和队长
        for (InformParams informParams : infos){
            // Member entries from the team client hold no order data. The patient name, patient
            // user id and deal sequence must be copied in before the text is built, or the
            // patient-name check in beToExpireToDoc fails.
            perfectInformParams(informParams, preParams);
            // A header gets the push only when its notify flag is true, and a null flag skips that
            // member while the loop goes on. A manager gets the push with no flag check.
            if (TeamRoleEnum.HEADER.getCode().equals(informParams.getRoleCode())){
                if (informParams.getNotifyStatus() == null){
                    logger.error("无法获取通知开闭状态");
                    continue;
                }
                //给队长推送
                if (informParams.getNotifyStatus()){
                    // isTeam true makes getServiceName return the team name, so the text names the
                    // team where a single-doctor text names the service.
                    beToExpireToDoc(informParams, true);
                }
            }else if (TeamRoleEnum.MANAGER.getCode().equals(informParams.getRoleCode())){
                //给团队管理推送
                beToExpireToDoc(informParams, true);
            }else {
                logger.error("INFORM ERROR:未知团队角色Code");
            }
        }
    }

    /**
     * 给医生发送信息
     */
    private void beToExpireToDoc(InformParams params, boolean isTeam){
        // For example, with isTeam true and team name T the value is T; with isTeam false and
        // service name S it is S.
        String serviceName = getServiceName(params, isTeam);
        if (StringUtils.isEmpty(params.getOrganName()) || StringUtils.isEmpty(params.getPatientName()) ||
        StringUtils.isEmpty(serviceName)){
            logger.error("INFORM ERROR 超时退款前30分钟通知医生信息内容完善失败");
            return;
        }
        // The organ name and the patient marker are joined with no separator, e.g. organ O and
        // patient P read as O, the patient marker, then P.
        String content = params.getOrganName() + "患者" + params.getPatientName() + "的" + serviceName + "订单在30分钟后将退款，请您及时处理。";
        //给医生发送推送
        params.setSubTitle("未接待咨询即将过期");
        params.setBusiCode("CSTKQ");
        params.setContent(content);
        // For team members the doctor user id comes straight from the team client data, because
        // perfectInformParams does not set it.
        pushToDoctor(params);
        logger.info("INFORM COMPLETE:支付成功-医生端推送,内容:{}", content);
    }

    /**
     * 支付成功--通知
     */
    @Override
    public void paySuccessInform(String admissionId) {
        // Unlike most entry points this one has no @Async, so the caller waits for every lookup
        // and push to finish.
        PreInformParams preParams = getPreParamsByAdm(admissionId);
        if (preParams.getIsTeam() == null){
            logger.error("INFORM ERROR:无法获取医生类型-admissionId{}", admissionId);
            return;
        }
       // The single-doctor path calls queryDocInfoParams directly. With isTeam already known to be
       // false, this gives the same result as queryInfoPrams.
       if (preParams.getIsTeam()){
            paySuccessToTeam(preParams);
        }else {
            InformParams params = queryDocInfoParams(preParams);
            paySuccessToDoc(params, false);
        }
    }

    /**
     * 通知团队
     */
    private void paySuccessToTeam(PreInformParams preParams){
        if (StringUtils.isEmpty(preParams.getDoctorId()) || StringUtils.isEmpty(preParams.getOrganId())){
            logger.error("未查询到医生id或者机构id");
            return;
        }
        List<InformParams> infos = queryTeamDetailInfo(preParams);
        if (infos.isEmpty()){
            logger.error("INFORM ERROR:未查询到团队中队长和管理的信息");
            return;
        }
        //遍历团队中的管理和队长
        for (InformParams informParams : infos){
            // Fills order fields before both the push and the SMS-text step read the patient name.
            perfectInformParams(informParams, preParams);
            if (TeamRoleEnum.HEADER.getCode().equals(informParams.getRoleCode())){
                if (informParams.getNotifyStatus() == null){
                    logger.error("无法获取通知开闭状态");
                    continue;
                }
                //给队长推送
                if (informParams.getNotifyStatus()){
                    // An enabled header gets both the push and the SMS-text step, in that order;
                    // both read the same member entry.
                    paySuccessToDoc(informParams , true);
                    paySuccessSendMsg(informParams, true);
                }

            }else if (TeamRoleEnum.MANAGER.getCode().equals(informParams.getRoleCode())){
                //给团队管理推送和组装短信内容
                paySuccessToDoc(informParams , true);
                // A manager gets both steps regardless of any notify flag.
                paySuccessSendMsg(informParams, true);
            }else {
                // A member with any other role code gets nothing, and the loop continues.
                logger.error("未知团队角色Code");
            }
        }
    }

    /**
     * 给医生发送信息
     */
    private void paySuccessToDoc(InformParams params, boolean isTeam){
        //内容完善
        String serviceName = getServiceName(params, isTeam);
        // The patient name is not required here, unlike paySuccessSendMsg, so the push can still
        // go out when the name is missing.
        if (StringUtils.isEmpty(params.getOrganName()) || StringUtils.isEmpty(serviceName)) {
            logger.error("INFORM ERROR 支付成功通知医生信息内容完善失败");
            return;
        }
        // Organ and service or team names are joined by the possessive marker, e.g. O and S give O
        // of S.
        String content = "您在" + params.getOrganName() + "的" + serviceName + "收到一条新的订单，请您及时处理。";
        params.setSubTitle("新咨询");
        // This business code also feeds the actionCode extra set in pushToUser.
        params.setBusiCode("yc_pay_success");
        params.setContent(content);
        pushToDoctor(params);
        logger.info("INFORM COMPLETE:支付成功-医生端推送,内容:{}", content);
    }

    /**
     * 组装给医生的短信内容(仅记录日志)
     */
    private void paySuccessSendMsg(InformParams params, boolean isTeam){
        //内容完善
        String serviceName = getServiceName(params, isTeam);
        // The text names the patient, so it also requires the patient name; any missing field ends
        // this step without affecting the push already sent.
        if (StringUtils.isEmpty(params.getOrganName()) || StringUtils.isEmpty(params.getPatientName()) || StringUtils.isEmpty(serviceName)) {
            logger.error("INFORM ERROR 支付成功通知医生信息内容完善失败message");
            return;
        }
        //【上医通】***（患者名）申请了您在*********（机构名）的在线问诊（服务名），请您及时登录APP处理。
        String content = "【上医通】" + params.getPatientName() +"申请了您在" + params.getOrganName() + "的" + serviceName + "，请您及时登录APP处理。";
        //短信模板参数
        ArrayList<String> templateParams = new ArrayList<>();
        templateParams.add(params.getPatientName());
        templateParams.add(params.getOrganName()+"的" + serviceName);
        templateParams.add("在线问诊");
        logger.info("INFORM COMPLETE:支付成功-给医生发送短信,内容:{}", content);
    }

    /**
     * 团队移交
     */
    @Override
    @Async
    public void teamTurnOver(TeamTurnOverParams params) {
        // params is checked for null first so the getters after it are never reached on null. The
        // admission id is not checked here; a missing admission record becomes an empty
        // PreInformParams.
        if (params == null || StringUtils.isEmpty(params.getFromDoctorName()) ||
            StringUtils.isEmpty(params.getToDoctorId())){
            logger.error("INFORM ERROR:团队移交,错误:参数错误");
            return;
        }
        // The admission supplies the organ, patient and service type. Its doctorId field still
        // holds the team id, which getTeamInfo reads below.
        PreInformParams preParams = getPreParamsByAdm(params.getAdmissionId());
        // A fresh PreInformParams points the doctor lookup at the receiving doctor while keeping
        // the admission's organ, patient name and service type. isTeam stays unset, and
        // queryDocInfoParams does not read it.
        PreInformParams preInfoParams = new PreInformParams();
        preInfoParams.setDoctorId(params.getToDoctorId());
        preInfoParams.setOrganId(preParams.getOrganId());
        preInfoParams.setPatientName(preParams.getPatientName());
        preInfoParams.setServiceType(preParams.getServiceType());
        // Besides the doctor details, this resolves the receiving doctor's user id, which
        // pushToDoctor uses as the push target.
        InformParams inforParams = queryDocInfoParams(preInfoParams);
        // getTeamInfo returns an empty InformParams on any failure, so teamName may be null and
        // turnOverToPush then stops.
        InformParams teamInforParams = getTeamInfo(preParams);
        inforParams.setTeamName(teamInforParams.getTeamName());
        //给接收医生发送移交提醒
        turnOverToPush(params, inforParams);
        //组装给接收移交的医生的短信内容
        turnOverToMsg(params, inforParams);
    }

    /**
     * 给医生推送消息
     */
    private void turnOverToPush(TeamTurnOverParams params, InformParams informParams){
        // The sending doctor's name was already checked in teamTurnOver, so only organ, team and
        // patient names are checked here.
        if (StringUtils.isEmpty(informParams.getOrganName()) || StringUtils.isEmpty(informParams.getTeamName()) ||
            StringUtils.isEmpty(informParams.getPatientName())){
            logger.error("INFORM ERROR 移交通知医生信息内容完善失败");
            return;
        }
        // Organ and team names are joined with no separator, e.g. organ O and team T give OT,
        // followed by the sender's name and the patient.
        String content = informParams.getOrganName() + informParams.getTeamName() + "的" + params.getFromDoctorName()
                + "医生已将患者" + informParams.getPatientName() + "移交给您，请您及时处理。";
        informParams.setSubTitle("患者移交");
        // The push goes to the receiving doctor's user id set by queryDocInfoParams in
        // teamTurnOver.
        informParams.setBusiCode("TDYJ");
        informParams.setContent(content);
        pushToDoctor(informParams);
        logger.info("INFORM COMPLETE:支付成功-给医生推送,内容:{}", content);
    }

    /**
     * 组装给接收移交的医生的短信内容(仅记录日志)
     */
    private void turnOverToMsg(TeamTurnOverParams params, InformParams infoParams){
        //内容完善
        if (StringUtils.isEmpty(infoParams.getOrganName()) || StringUtils.isEmpty(infoParams.getTeamName()) ||
            StringUtils.isEmpty(infoParams.getPatientName())){
            // Requires the same fields as turnOverToPush, so a failure there fails here too.
            logger.error("INFORM ERROR 移交通知医生信息内容完善失败message");
            return;
        }
        //【上医通】****（机构名）***（团队名）的*****（移交人）医生已将患者*****移交给您，请您及时登录APP处理。
        String content = "【上医通】" + infoParams.getOrganName() + infoParams.getTeamName() + "的"  + params.getFromDoctorName() +
                "医生已将患者" + infoParams.getPatientName() + "移交给您，请您及时登录APP处理。";
        logger.info("INFORM COMPLETE:团队移交-给接收医生发送短信,内容:{}", content);
    }

    /**
     * 申请---被拒绝
     */
    @Override
    @Async
    public void refuse(String admissionId) {
        // The info lookup runs before the isTeam check. With a null isTeam, queryInfoPrams returns
        // an empty object without any remote call, so this order costs nothing.
        PreInformParams preParams = getPreParamsByAdm(admissionId);
        InformParams params = queryInfoPrams(preParams);
        if (preParams.getIsTeam() == null){
            logger.error("INFORM ERROR:无法获取医生类型-admissionId{}", admissionId);
            return;
        }
        //推送提醒
        refusePush(params, preParams.getIsTeam());
        //组装短信内容
        refuseSendMsg(params, preParams.getIsTeam());
    }

    /**
     * 医生拒绝--给用户推送
     */
    private void refusePush(InformParams params, boolean isTeam){
        // For example, doctor name D with isTeam false gives D followed by the doctor suffix; with
        // isTeam true it is the team name.
        String applyAimName = getApplyAimName(params, isTeam);
        if (StringUtils.isEmpty(params.getOrganName()) || StringUtils.isEmpty(applyAimName) ||
            StringUtils.isEmpty(params.getServiceName())){
            logger.error("INFORM ERROR 医生拒绝通知医生信息内容完善失败");
            return;
        }
        // Organ, service and applied-to names run together, e.g. O, S and D give OSD followed by
        // the refusal text.
        String content = params.getOrganName() + params.getServiceName() + applyAimName +
                "拒绝了您的申请，请您前往咨询记录中查看拒绝理由，您的问诊费用将为您在3-7个工作日原路退回，若有疑问请联系客服：0000-0000000。";
        params.setSubTitle("咨询被拒绝");
        params.setBusiCode("JJZX");
        params.setContent(content);
        // Sent to the patient user id taken from the admission.
        pushToPatient(params);
        logger.info("INFORM COMPLETE:拒绝-给大众端用户推送,内容:{}", content);
    }

    /**
     * 组装给用户的短信内容(仅记录日志)
     */
    private void refuseSendMsg(InformParams params, boolean isTeam){
        //内容完善
        String applyAimName = getApplyAimName(params, isTeam);
        // Same three required fields as refusePush.
        if (StringUtils.isEmpty(params.getOrganName()) || StringUtils.isEmpty(applyAimName) ||
                StringUtils.isEmpty(params.getServiceName())){
            logger.error("INFORM ERROR 医生拒绝通知医生信息内容完善失败message");
            return;
        }
        //【上医通】****（机构名）***（服务名）***（医生/团队名）拒绝了您的申请，请您登录APP前往咨询记录中查看拒绝理由。
        String content = "【上医通】" + params.getOrganName() + params.getServiceName() + applyAimName +
                "拒绝了您的申请，请您登录APP前往咨询记录中查看拒绝理由。";
        //短信模板参数
        ArrayList<String> templateParams = new ArrayList<>();
        templateParams.add(params.getOrganName() + params.getServiceName() + applyAimName);
        logger.info("INFORM COMPLETE:拒绝-给大众端用户发送信息,内容:{}", content);
    }

    /**
     * 申请退款
     */
    @Override
    @Async
    public void applyRefund(String admissionId) {
        // Missing admission or missing doctor type both end here, because getPreParamsByAdm
        // returns an empty object instead of null.
        PreInformParams preParams = getPreParamsByAdm(admissionId);
        if (preParams.getIsTeam() == null){
            logger.error("INFORM ERROR:无法获取医生类型-admissionId{}", admissionId);
            return;
        }
        // The team path sends both the doctor-side and the patient-side pushes inside
        // applyRefundToTeam.
        if (preParams.getIsTeam()){
            applyRefundToTeam(preParams);
        }else {
            // Both pushes below share one InformParams. Each sets content, subtitle and code and
            // pushes at once, so the patient push overwrites those fields only after the doctor
            // push has been sent.
            InformParams params = queryInfoPrams(preParams);
            //给医生推送提醒
            refundPushToDoc(params, false);
            //给用户推送
            refundPushToPat(params, false);
        }
    }

    /**
     * 申诉处理完成
     */
    @Override
    @Async
    public void appealPushToDoctor(AppealPushInfo param) {
        // Patient name and deal sequence come from the IM admission record. The push target is the
        // user id the caller passes in AppealPushInfo, not a looked-up doctor user id.
        AdmissionInfo admInfo = admissionMapper.queryImAdmissionInfo(param.getAdmissionId());
        // The caller's reply text is quoted inside the message.
        String content = "【上医通】您对" + admInfo.getPatientName() + "的咨询订单" + admInfo.getDealSeq() + "的申诉已有回复:\""+param.getContent()+"\"。若有疑问请联系客服";
        MsgInfoParams msgInfoParams = new MsgInfoParams();
        msgInfoParams.setMsgContent(content);
        // A fixed title is set here, while getMsgInfoParams builds the title from organ and
        // service names.
        msgInfoParams.setTitle("上医通 在线咨询");
        msgInfoParams.setSubTitle("申诉已处理");
        msgInfoParams.setActionCode("SSCL");
        msgInfoParams.setUserId(param.getUserId());
        // Uses the same doctor-side user type constant as pushToDoctor.
        msgInfoParams.setUserType(InformConstants.PUSH_CENTER_YS_CODE);
        msgInfoParams.setPushType(MsgInfoParams.SINGLE_PUSH_TYPE);
        // Validation in pushToUser still applies; an empty user id drops the push.
        pushToUser(msgInfoParams);
        logger.info("INFORM COMPLETE:申诉处理完成-医生端推送,内容:{}", content);
    }

    /**
     * 给所有大众端用户推送
     */
    @Override
    public boolean articlePushToAll(String title) {
        // Returns true whatever happens in pushToUser, which reports failures only by logging.
        String content = "【健康资讯】" + title;
        logger.info("后台管理文章上架推送,content={}", content);
        InformParams params = new InformParams();
        params.setBusiCode("JKZX");
        params.setSubTitle("新的健康资讯上架");
        params.setContent(content);
        // Organ and service names are set so getMsgInfoParams can build the title from them.
        params.setOrganName("上医通");
        params.setServiceName("健康资讯");
        // No patient user id is set. validMsgInfoParams requires a user id only for single pushes,
        // so this all-client push passes.
        pushToPatientAll(params);
        return true;
    }

    /**
     * 开具检测检验--推送
     */
    @Override
    public void oeorder(String admissionId) {
        logger.info("INFORM START:开检查检验umeng推送-admissionId{}", admissionId);
        // Returns an empty object on a missing admission, which the isTeam null check below
        // catches.
        PreInformParams preParams = getPreParamsByAdm(admissionId);
        if (preParams.getIsTeam() == null){
            logger.error("INFORM ERROR:无法获取医生类型-admissionId{}", admissionId);
            return;
        }
        // Team orders are logged and skipped for this event.
        if (preParams.getIsTeam()){
            logger.error("INFORM ERROR:开检查检验不支持团队-admissionId{}", admissionId);
            return;
        }
        // One InformParams feeds both pushes. Each helper overwrites content, subtitle and code
        // before pushing, so the patient push goes out first.
        InformParams params = queryDocInfoParams(preParams);
        //通知患者内容完善
        oeorderToPatient(params);
        //通知医生内容完善
        oeorderToDoctor(params);
    }

    /**
     * 通知患者
     */
    private void oeorderToPatient(InformParams params){
        // The patient text needs only the doctor name.
        if (StringUtils.isEmpty(params.getDoctorName())){
            logger.error("INFORM ERROR PAT开具检测检验信息内容完善失败");
            return;
        }
        String content = params.getDoctorName() + "医生已为您开具了医嘱，请在门诊缴费中查看医嘱并及时缴费避免过期。";
        params.setSubTitle("开具检测检验");
        params.setBusiCode("OEODER");
        params.setContent(content);
        // Sent to the patient user id that queryDocInfoParams copied from the admission.
        pushToPatient(params);
        logger.info("INFORM COMPLETE:开具检测检验-大众端推送,内容:{}", content);
    }

    /**
     * 通知医生
     */
    private void oeorderToDoctor(InformParams params){
        // isTeam is fixed to false because oeorder already stopped team orders, so this returns
        // the service name.
        String serviceName = getServiceName(params, false);
        if (StringUtils.isEmpty(params.getOrganName()) || StringUtils.isEmpty(params.getPatientName()) ||
            StringUtils.isEmpty(serviceName)){
            logger.error("INFORM ERROR DOC开具检测检验信息内容完善失败");
            return;
        }
        // This text tells the doctor that the check and test order was issued.
        String content = "您已为" + params.getOrganName() + "患者" + params.getPatientName() + "的" + serviceName + "订单成功开具检查检验医嘱。";
        params.setSubTitle("开具检测检验");
        params.setBusiCode("OEODER");
        params.setContent(content);
        // Sent to the doctor user id that queryDocInfoParams resolved.
        pushToDoctor(params);
        logger.info("INFORM COMPLETE:开具检测检验-医生端推送,内容:{}", content);
    }

    /**
     * 开具住院证--推送
     */
    @Override
    public void proAdmCard(String admissionId) {
        logger.info("INFORM START:开入院证umeng推送-admissionId{}", admissionId);
        PreInformParams preParams = getPreParamsByAdm(admissionId);
        if (preParams.getIsTeam() == null){
            logger.error("INFORM ERROR:无法获取医生类型-admissionId{}", admissionId);
            return;
        }
        if (preParams.getIsTeam()){
            logger.error("INFORM ERROR:开入院证不支持团队-admissionId{}", admissionId);
            return;
        }
        // Patient push first, then doctor push, both from this one object.
        InformParams params = queryDocInfoParams(preParams);
        //通知患者内容完善
        oproAdmCardToPatient(params);
        //通知医生内容完善
        oproAdmCardToDoctor(params);
    }

    /**
     * 开具住院证--内容完善--通知医生
     */
    private void oproAdmCardToDoctor(InformParams params){
        // Requires the patient name and deal sequence that queryDocInfoParams copied from the
        // admission.
        if (StringUtils.isEmpty(params.getPatientName()) || StringUtils.isEmpty(params.getDealSeq())){
            logger.error("INFORM ERROR DOC 开入院信息内容完善失败");
            return;
        }
        String content = "您为" + params.getPatientName() + "患者的" +params.getDealSeq() + "就诊记录成功开具入院证，可进入患者病情资料查看入院证。";
        params.setSubTitle(" 开入院证");
        params.setBusiCode("BOOKIN");
        params.setContent(content);
        // The target doctor user id comes from queryDocInfoParams.
        pushToDoctor(params);
        logger.info("INFORM COMPLETE: 开入院-医生端推送,内容:{}", content);
    }

    /**
     * 开具住院证--内容完善--通知患者
     * @param params
     */
    private void oproAdmCardToPatient(InformParams params){
        // The patient text needs only the doctor name.
        if (StringUtils.isEmpty(params.getDoctorName())){
            logger.error("INFORM ERROR PAT开入院信息内容完善失败");
            return;
        }
        String content = params.getDoctorName() + "医生已为您开具了入院证，请在入院服务中查看医嘱并及时申请入院避免过期。";
        params.setSubTitle("开入院证");
        params.setBusiCode("BOOKIN");
        params.setContent(content);
        // Sent to the patient user id from the admission.
        pushToPatient(params);
        logger.info("INFORM COMPLETE:开入院-大众端推送,内容:{}", content);
    }

    /**
     * 处方备案--推送
     */
    @Override
    public void drugCerAuth(String admissionId, String drugMainId) {
        logger.info("INFORM START:处方备案umeng推送-admissionId{}", admissionId);
        // drugMainId is not used in building this notice.
        PreInformParams preParams = getPreParamsByAdm(admissionId);
        if (preParams.getIsTeam() == null){
            logger.error("INFORM ERROR:无法获取医生类型-admissionId{}", admissionId);
            return;
        }
        // Team orders are logged and skipped for this event.
        if (preParams.getIsTeam()){
            logger.error("INFORM ERROR:处方备案不支持团队-admissionId{}", admissionId);
            return;
        }
        // In the code shown, queryDocInfoParams never returns null; on failure it returns an empty
        // object, which the patient-name check then stops.
        InformParams params = queryDocInfoParams(preParams);
        if (params == null || StringUtils.isEmpty(params.getPatientName())){
            logger.error("INFORM ERROR 处方备案-医生端端推送信息内容完善失败 params:{}", params == null ? null : params.toString());
            return;
        }
        String content = "【上医通】您对" + params.getPatientName() +
                "的处方医嘱已备案成功，请前往医嘱订单授权签章。";
        params.setSubTitle("处方备案");
        params.setBusiCode("CFBA");
        params.setContent(content);
        // The prescribing doctor is the recipient, looked up by the doctor user id.
        pushToDoctor(params);
        logger.info("INFORM COMPLETE 处方备案-医生端端推送完成 content:{}", content);
    }

    /**
     * 开药支付成功
     */
    @Override
    public void drugPaySuccess(String admissionId) {
        logger.info("INFORM START:开药支付成功umeng推送-admissionId：{}", admissionId);
        // Same admission-based lookup as the other drug events.
        PreInformParams preParams = getPreParamsByAdm(admissionId);
        if (preParams.getIsTeam() == null){
            logger.error("INFORM ERROR:无法获取医生类型-admissionId{}", admissionId);
            return;
        }
        if (preParams.getIsTeam()){
            logger.error("INFORM ERROR:开药支付成功不支持团队-admissionId{}", admissionId);
            return;
        }
        InformParams params = queryDocInfoParams(preParams);
        // The text names the doctor, so the doctor name is what is checked.
        if (params == null || StringUtils.isEmpty(params.getDoctorName())){
            logger.error("INFORM ERROR 开药支付成功-医生端端推送信息内容完善失败 params:{}", params == null ? null : params.toString());
            return;
        }
        String content = "【上医通】" + params.getDoctorName() + "医生开具的医嘱已支付成功，请耐心等待药师审核及调配发货。";
        params.setSubTitle("开药支付成功");
        params.setBusiCode("KYZFCG");
        params.setContent(content);
        // The recipient is the patient, by the patient user id copied from the admission.
        pushToPatient(params);
        logger.info("INFORM COMPLETE 开药支付成功-医生端端推送完成 content:{}", content);
    }

    /**
     * 审药失败
     */
    @Override
    public void verifyFailed(String admissionId) {
        logger.info("INFORM START:审药失败umeng推送-admissionId{}", admissionId);
        // Missing admission or doctor type ends the call at the next check.
        PreInformParams preParams = getPreParamsByAdm(admissionId);
        if (preParams.getIsTeam() == null){
            logger.error("INFORM ERROR:无法获取医生类型-admissionId{}", admissionId);
            return;
        }
        if (preParams.getIsTeam()){
            logger.error("INFORM ERROR:审药失败不支持团队-admissionId{}", admissionId);
            return;
        }
        // Doctor details plus patient fields copied from the admission.
        InformParams params = queryDocInfoParams(preParams);
        if (params == null || StringUtils.isEmpty(params.getPatientName())){
            logger.error("INFORM ERROR 审药失败-医生端端推送信息内容完善失败 params:{}", params == null ? null : params.toString());
            return;
        }
        String content = "【上医通】" + params.getDoctorName() + "医生开具的医嘱被审核药师退回，医嘱费用已为您原渠道退回，请注意查收，若72小时未收到退款请联系客服。";
        params.setSubTitle("审药失败");
        params.setBusiCode("SYSB");
        params.setContent(content);
        // The recipient is the patient, through the patient user id.
        pushToPatient(params);
        logger.info("INFORM COMPLETE 审药失败-医生端端推送完成 content:{}", content);
    }

    /**
     * 缺货退款
     */
    @Override
    public void deployBackFailed(String admissionId) {
        logger.info("INFORM START:缺货退款umeng推送-admissionId{}", admissionId);
        // Same lookup and team refusal as the other drug events.
        PreInformParams preParams = getPreParamsByAdm(admissionId);
        if (preParams.getIsTeam() == null){
            logger.error("INFORM ERROR:无法获取医生类型-admissionId{}", admissionId);
            return;
        }
        if (preParams.getIsTeam()){
            logger.error("INFORM ERROR:缺货退款不支持团队-admissionId{}", admissionId);
            return;
        }
        InformParams params = queryDocInfoParams(preParams);
        if (params == null || StringUtils.isEmpty(params.getPatientName())){
            logger.error("INFORM ERROR 缺货退款-医生端端推送信息内容完善失败 params:{}", params == null ? null : params.toString());
            return;
        }
        String content = "【上医通】" + params.getDoctorName() + "医生开具的医嘱因缺货已退款，医嘱费用已为您原渠道退回，请注意查收，若72小时未收到退款请联系客服。";
        params.setSubTitle("缺货退款");
        params.setBusiCode("TKQH");
        params.setContent(content);
        // The recipient is the patient.
        pushToPatient(params);
        logger.info("INFORM COMPLETE 缺货退款-医生端端推送完成 content:{}", content);
    }

    /**
     * 医嘱发货
     */
    @Override
    public void sendGoods(String admissionId, String dealSeq) {
        logger.info("INFORM START:医嘱发货umeng推送-admissionId{}", admissionId);
        // Only the admission's type and patient data are used; the deal sequence in the text comes
        // from the argument.
        PreInformParams preParams = getPreParamsByAdm(admissionId);
        if (preParams.getIsTeam() == null){
            logger.error("INFORM ERROR:无法获取医生类型-admissionId{}", admissionId);
            return;
        }
        if (preParams.getIsTeam()){
            logger.error("INFORM ERROR:医嘱发货不支持团队-admissionId{}", admissionId);
            return;
        }
        InformParams params = queryDocInfoParams(preParams);
        if (params == null || StringUtils.isEmpty(params.getPatientName())){
            logger.error("INFORM ERROR 医嘱发货-医生端端推送信息内容完善失败 params:{}", params == null ? null : params.toString());
            return;
        }
        // The dealSeq argument is placed in the text; the deal sequence copied into params from
        // the admission is not used here.
        String content = "【上医通】您的订单号" + dealSeq + "医嘱已发货，请前往医嘱订单查看物流信息，签收时请持本人检查包裹是否完整且当面开箱验收，若包裹破损或有异样请勿签收。";
        params.setSubTitle("医嘱发货");
        params.setBusiCode("YZFH");
        params.setContent(content);
        // The recipient is the patient.
        pushToPatient(params);
        logger.info("INFORM COMPLETE 医嘱发货-医生端端推送完成 content:{}", content);
    }

    /**
     * 开药成功
     * @param admissionId
     */
    @Override
    public void drugSuccess(String admissionId) {
        logger.info("INFORM START:开药成功umeng推送-admissionId{}", admissionId);
        PreInformParams preParams = getPreParamsByAdm(admissionId);
        if (preParams.getIsTeam() == null){
            logger.error("INFORM ERROR:无法获取医生类型-admissionId{}", admissionId);
            return;
        }
        if (preParams.getIsTeam()){
            logger.error("INFORM ERROR:开药成功不支持团队-admissionId{}", admissionId);
            return;
        }
        InformParams params = queryDocInfoParams(preParams);
        // The text names the doctor, so the doctor name is checked.
        if (params == null || StringUtils.isEmpty(params.getDoctorName())){
            logger.error("INFORM ERROR 开药成功-医生端端推送信息内容完善失败 params:{}", params == null ? null : params.toString());
            return;
        }
        String content = "【上医通】" + params.getDoctorName() + "医生已为您开具了医嘱，请在门诊缴费中查看医嘱并及时缴费避免过期。";
        params.setSubTitle("开药成功");
        params.setBusiCode("KYCG");
        params.setContent(content);
        // The recipient is the patient, by the patient user id from the admission.
        pushToPatient(params);
        logger.info("INFORM COMPLETE 开药成功-医生端端推送完成 content:{}", content);
    }

    /**
     * 给申请退款通知相关方面
     */
    private void applyRefundToTeam(PreInformParams preParams){
        // The doctorId field holds the team id for team orders.
        if (StringUtils.isEmpty(preParams.getDoctorId()) || StringUtils.isEmpty(preParams.getOrganId())){
            logger.error("INFORM ERROR:未查询到医生id或者机构id");
            return;
        }
        // One entry per team member returned by the team client.
        List<InformParams> infos = queryTeamDetailInfo(preParams);
        if (infos.isEmpty()){
            logger.error("INFORM ERROR:未查询到团队中队长和管理的信息");
            return;
        }
        //遍历团队中的管理和队长
        for (InformParams informParams : infos){
            // Runs for every entry before the role checks, so every entry, including one skipped
            // by continue, gets the order fields.
            perfectInformParams(informParams, preParams);
            // In this flow only headers with a true notify flag get the doctor-side push. Other
            // roles, managers included, receive nothing and are not logged.
            if (TeamRoleEnum.HEADER.getCode().equals(informParams.getRoleCode())){
                if (informParams.getNotifyStatus() == null){
                    logger.error("无法获取通知开闭状态");
                    continue;
                }
                //给队长推送
                if (informParams.getNotifyStatus()){
                    // isTeam true makes the doctor text use the team name in place of the service
                    // name.
                    refundPushToDoc(informParams , true);
                }
            }
        }
        //给用户推送
        refundPushToPat(infos.get(0), true);
    }

    /**
     * 申请退款成功--通知用户
     */
    private void refundPushToPat(InformParams params, boolean isTeam){
        // For a team this is the team name from the member entry; for a doctor it is the name plus
        // the doctor suffix.
        String applyAimName = getApplyAimName(params, isTeam);
        if (StringUtils.isEmpty(params.getOrganName()) || StringUtils.isEmpty(applyAimName) ||
            StringUtils.isEmpty(params.getServiceName())){
            logger.error("INFORM ERROR 申请退款成功通知病人信息内容完善失败");
            return;
        }
        // Organ and applied-to names run together, e.g. O and T give OT, followed by the service
        // name.
        String content = "【服务信息】  " + params.getOrganName() + applyAimName + "对您的" + params.getServiceName() +
                "发起的退款申请已处理成功，款项将原路退回，若有疑问请联系客服：0000-0000000。";
        params.setSubTitle("咨询退款申请通过");
        params.setBusiCode("yc_cancel_order ");
        params.setContent(content);
        // Sent to the patient user id.
        pushToPatient(params);
        logger.info("INFORM COMPLETE:申请退款成功-推送给病人,内容:{}", content);
    }

    /**
     * 申请退款成功--通知医生
     */
    private void refundPushToDoc(InformParams params, boolean isTeam){
        // For a team this yields the team name, which takes the place of the service name in the
        // text.
        String serviceName = getServiceName(params, isTeam);
        if (StringUtils.isEmpty(params.getOrganName()) || StringUtils.isEmpty(serviceName) ||
            StringUtils.isEmpty(params.getPatientName())){
            logger.error("INFORM ERROR 申请退款成功通知医生信息内容完善失败");
            return;
        }
        // Organ, service or team name and patient name run together, e.g. O, S and P give OSP
        // before the patient marker.
        String content = "您在" + params.getOrganName() + serviceName + params.getPatientName() + "患者的咨询退款申请已处理成功，款项将原路退回。";
        params.setSubTitle("咨询退款申请成功");
        params.setBusiCode("yc_cancel_order");
        params.setContent(content);
        // Sent to the doctor user id from queryDocInfoParams or from the team member entry.
        pushToDoctor(params);
        logger.info("INFORM COMPLETE:申请退款成功-给医生端推送,内容:{}", content);
    }

    /**
     * 超期退款信息通知
     */
    @Override
    @Async
    public void expiredRefund(String admissionId) {
        // Missing admission or doctor type ends the call here, logged at info level.
        PreInformParams preParams = getPreParamsByAdm(admissionId);
        if (preParams.getIsTeam() == null){
            logger.info("INFORM ERROR:无法获取医生类型-admissionId{}", admissionId);
            return;
        }
        if (preParams.getIsTeam()){
            expiredRefundToTeam(preParams);
        }else {
            // Doctor push first, then patient push, on one shared object whose content is
            // overwritten between them.
            InformParams params = queryInfoPrams(preParams);
            //给医生推送提醒
            expiredRefundToDoc(params, false);
            //给用户推送
            expiredRefundToPat(params, false);

        }
    }

    /**
     * 超时退款---给团队信息
     */
    private void expiredRefundToTeam(PreInformParams preParams){
        if (StringUtils.isEmpty(preParams.getDoctorId()) || StringUtils.isEmpty(preParams.getOrganId())){
            logger.error("未查询到医生id或者机构id");
            return;
        }
        // Empty list on remote failure, which the next check turns into an early return.
        List<InformParams> infos = queryTeamDetailInfo(preParams);
        if (infos.isEmpty()){
            logger.error("INFORM ERROR:未查询到团队中队长和管理的信息");
            return;
        }
        //遍历团队中的管理和队长
        for (InformParams informParams : infos){
            // Fills order fields on each entry, including entries skipped below.
            perfectInformParams(informParams, preParams);
            // A header is notified only with a true notify flag; a manager is notified with no
            // flag check.
            if (TeamRoleEnum.HEADER.getCode().equals(informParams.getRoleCode())){
                if (informParams.getNotifyStatus() == null){
                    logger.error("无法获取通知开闭状态");
                    continue;
                }
                //给队长推送
                if (informParams.getNotifyStatus()){
                    expiredRefundToDoc(informParams , true);
                }
            }else if (TeamRoleEnum.MANAGER.getCode().equals(informParams.getRoleCode())){
                //给团队管理推送
                expiredRefundToDoc(informParams , true);
            }else {
                logger.error("未知团队角色Code");
            }
        }
        // The patient push is built from the first member entry, as in applyRefundToTeam.
        expiredRefundToPat(infos.get(0), true);
    }

    /**
     * 给医生发送信息
     */
    private void expiredRefundToDoc(InformParams params, boolean isTeam){
        // For a team this yields the team name.
        String serviceName = getServiceName(params, isTeam);
        if (StringUtils.isEmpty(params.getOrganName()) || StringUtils.isEmpty(serviceName) ||
            StringUtils.isEmpty(params.getPatientName())){
            logger.error("INFORM ERROR 超时退款成功通知医生信息内容完善失败");
            return;
        }
        // The 48-hour figure is fixed text; no time is computed here.
        String content = params.getOrganName() + "患者" + params.getPatientName() + "的" + serviceName + "订单在48小时内未处理，已经为患者退款。";
        params.setSubTitle("为接待咨询已过期");
        params.setBusiCode("WJDGQ");
        params.setContent(content);
        pushToDoctor(params);
        // Logged after pushToDoctor returns, whether or not the push center accepted it.
        logger.info("INFORM COMPLETE:超时退款-推送给医生,内容:{}", content);
    }

    /**
     * 给用户发送信息
     */
    private void expiredRefundToPat(InformParams params, boolean isTeam){
        // For a team this is the team name from the member entry.
        String applyAimName = getApplyAimName(params, isTeam);
        if (StringUtils.isEmpty(params.getOrganName()) || StringUtils.isEmpty(applyAimName) ||
            StringUtils.isEmpty(params.getServiceName())){
            logger.error("INFORM ERROR 超时退款成功通知病人信息内容完善失败");
            return;
        }
        // Applied-to name, then organ and service names run together, e.g. O and S give OS.
        String content = "【服务信息】    由于" + applyAimName + "日常工作繁忙，未能及时处理您在" + params.getOrganName() + params.getServiceName() +
                "的申请，为保障您的权益已为您退款，款项将原路返回，若有疑问请联系客服：0000-0000000。";
        params.setSubTitle("未接待咨询超时");
        params.setBusiCode("WJDGQ");
        params.setContent(content);
        // Sent to the patient user id.
        pushToPatient(params);
        logger.info("INFORM COMPLETE:超时退款-推送给病人,内容:{}", content);
    }

    /**
     * 通过准备通知相关信息,查询相关通知信息内容
     */
    private InformParams queryInfoPrams(PreInformParams preParams){
        // Returns an empty InformParams when the type, doctor id or organ id is missing, so
        // callers find empty names and stop at their own checks without remote calls.
        if (preParams.getIsTeam() == null || StringUtils.isEmpty(preParams.getDoctorId()) ||
            StringUtils.isEmpty(preParams.getOrganId())){
            return new InformParams();
        }
        InformParams informParams;
        // A team id and a doctor id are both carried in the doctorId field; the flag decides which
        // remote lookup reads it.
        if (preParams.getIsTeam()){
            //获取团队的通知信息
            informParams = getTeamInfo(preParams);
        }else {
            //获取相关通知信息(包括医生和机构信息)
            informParams = queryDocInfoParams(preParams);
        }
        return informParams;
    }

    /**
     * 获取申请对象名称(医生/团队)
     */
    private String getApplyAimName(InformParams params, Boolean isTeam){
        // A null flag gives an empty string, which every caller treats as missing.
        if (isTeam == null){
            return "";
        }
        if (isTeam){
            // The team name may be null; callers' isEmpty checks treat that as missing.
            return params.getTeamName();
        }
        // Without this check the concatenation below would produce the text null followed by the
        // doctor suffix.
        if (params.getDoctorName() == null){
            return "";
        }
        // For example, doctor name D gives D followed by the doctor suffix.
        return params.getDoctorName() + "医生";
    }

    /**
     * 获取服务名称
     */
    private String getServiceName(InformParams params, boolean isTeam){
        // For team orders the team name takes the place of the service name in doctor-side texts.
        if (isTeam){
            return params.getTeamName();
        }
        return params.getServiceName();
    }

    /**
     * 通过就诊记录获取相关通知信息的依据
     */
    private PreInformParams getPreParamsByAdm(String admissionId){
        // The mapper returns null when no record matches.
        PreInformParams preParams = admissionMapper.queryInformParams(admissionId);
        if (preParams == null){
            logger.error("查询就诊记录信息出错-admissionId：{}", admissionId);
            // An empty PreInformParams has a null isTeam, which every admission-based caller
            // checks before doing anything else.
            return new PreInformParams();
        }
        return preParams;
    }

    /**
     * 通过订单记录获取相关通知信息的依据
     */
    private PreInformParams getPreParamsByOrder(String orderId){
        // Same lookup as getPreParamsByAdm, keyed by order id.
        PreInformParams preParams = orderMapper.queryInformParams(orderId);
        if (preParams == null){
            logger.error("查询订单记录信息出错-orderId：{}", orderId);
            return new PreInformParams();
        }
        // The order id comes from the argument because it is not part of the query result.
        preParams.setOrderId(orderId);
        return preParams;
    }

    /**
     * 获取相关通知信息(包括医生和机构信息)
     */
    private InformParams queryDocInfoParams(PreInformParams preParams){
        // Stops before any remote call when either id is missing.
        if (StringUtils.isEmpty(preParams.getDoctorId()) || StringUtils.isEmpty(preParams.getOrganId())){
            logger.error("INFORM ERROR 缺失organId或doctorId");
            return new InformParams();
        }
        // The request carries organ id, doctor id and service type from the pre params.
        QueryInfoParamsReq params = new QueryInfoParamsReq();
        params.setOrganId(preParams.getOrganId());
        params.setDoctorId(preParams.getDoctorId());
        params.setServiceType(preParams.getServiceType());
        // A null result or null data gives an empty InformParams, so callers' name checks stop the
        // notice.
        ResultData<InformParams> result = doctorFeignClient.queryInfoParams(params);
        if (result == null || result.getData() == null){
            return new InformParams();
        }
        // A second remote lookup, made only after the doctor info call succeeded. It may return
        // null, and a null doctor user id makes single pushes to the doctor fail validation.
        String doctorUserId = queryDoctorUserId(preParams.getDoctorId());
        // The remote data object is filled in place with the patient and order fields from the pre
        // params.
        InformParams datas = result.getData();
        //完善信息
        datas.setPatientName(preParams.getPatientName());
        datas.setDealSeq(preParams.getDealSeq());
        datas.setOrganCode(preParams.getOrganCode());
        datas.setTags(preParams.getTags());
        datas.setPrice(preParams.getPrice());
        datas.setQuestion(preParams.getQuestion());
        datas.setPatientUserId(preParams.getPatientUserId());
        datas.setDoctorUserId(doctorUserId);
        return datas;
    }

    /**
     * 获取团队通知信息
     */
    private InformParams getTeamInfo(PreInformParams preParams){
        // Only the presence of isTeam is checked, not its value. The doctorId field is sent as the
        // team id.
        if (preParams.getIsTeam() == null ||StringUtils.isEmpty(preParams.getDoctorId()) ||
                StringUtils.isEmpty(preParams.getOrganId())){
            return new InformParams();
        }
        TeamInfoParamsReq params = new TeamInfoParamsReq();
        params.setTeamId(preParams.getDoctorId());
        params.setOrganId(preParams.getOrganId());
        params.setServiceType(preParams.getServiceType());
        // A null result or null data gives an empty InformParams, and the team name then reads as
        // missing.
        ResultData<InformParams> result = teamFeignClient.queryTeamInfoParams(params);
        if (result == null || result.getData() == null){
            return new InformParams();
        }
        // The order-side fields are copied in as in queryDocInfoParams.
        InformParams teamInfo = result.getData();
        //完善信息
        teamInfo.setPatientName(preParams.getPatientName());
        teamInfo.setDealSeq(preParams.getDealSeq());
        teamInfo.setOrganCode(preParams.getOrganCode());
        teamInfo.setTags(preParams.getTags());
        teamInfo.setPrice(preParams.getPrice());
        teamInfo.setQuestion(preParams.getQuestion());
        teamInfo.setPatientUserId(preParams.getPatientUserId());
        // Unlike queryDocInfoParams, no doctor user id is set here.
        return teamInfo;
    }

    /**
     * 查询团队详情
     */
    private List<InformParams> queryTeamDetailInfo(PreInformParams preParams){
        // Only null input is guarded; empty ids still reach the remote call.
        if (preParams == null){
            return new ArrayList<>();
        }
        TeamInfoParamsReq params = new TeamInfoParamsReq();
        params.setOrganId(preParams.getOrganId());
        params.setTeamId(preParams.getDoctorId());
        params.setServiceType(preParams.getServiceType());
        // Callers read a role code and a notify flag from each returned entry.
        ResultData<List<InformParams>> result = teamFeignClient.queryInfoParams(params);
        if (result == null || result.getData() == null){
            return new ArrayList<>();
        }
        // The list from the remote call is returned as is, so callers change its entries in place.
        return result.getData();
    }

    /**
     * 完善InformParams信息
     */
    private void perfectInformParams(InformParams informParams, PreInformParams preParams){
        // Only order-side fields are copied. Member names, team name, organ name and doctor user
        // id stay as the team client returned them, and the question field is not copied here.
        informParams.setPatientName(preParams.getPatientName());
        informParams.setPatientUserId(preParams.getPatientUserId());
        informParams.setOrganCode(preParams.getOrganCode());
        informParams.setTags(preParams.getTags());
        informParams.setPrice(preParams.getPrice());
        informParams.setDealSeq(preParams.getDealSeq());
        informParams.setPrice(preParams.getPrice());
    }


    /**
     * 验证业务需要的MsgInfoParams属性是否为空
     */
    private boolean validMsgInfoParams(MsgInfoParams msgInfoParams) {
        // The whole request is logged as JSON before the checks.
        logger.info("valid push system request info ->{}", JsonUtil.convertObject(msgInfoParams));
        // A single push needs a user id; an all-client push does not.
        if (MsgInfoParams.SINGLE_PUSH_TYPE.equals(msgInfoParams.getPushType()) &&
                StringUtils.isEmpty(msgInfoParams.getUserId())) {
            return false;
        }
        // Title, action code and content must all be non-empty; the subtitle is not checked.
        return !StringUtils.isEmpty(msgInfoParams.getTitle()) && !StringUtils.isEmpty(msgInfoParams.getActionCode()) &&
                !StringUtils.isEmpty(msgInfoParams.getMsgContent());
    }

    /**
     * 组装推送给病人的消息
     */
    private void pushToPatient(InformParams pushInformParams){
        // Shared fields come from getMsgInfoParams; the target and the patient-side user type are
        // added here.
        MsgInfoParams msgInfoParams = getMsgInfoParams(pushInformParams);
        msgInfoParams.setUserId(pushInformParams.getPatientUserId());
        msgInfoParams.setUserType(InformConstants.PUSH_CENTER_DZ_CODE);
        msgInfoParams.setPushType(MsgInfoParams.SINGLE_PUSH_TYPE);
        pushToUser(msgInfoParams);
    }

    /**
     * 组装推送给医生的消息
     */
    private void pushToDoctor(InformParams pushInformParams){
        //获取推送信息(通用)
        MsgInfoParams msgInfoParams = getMsgInfoParams(pushInformParams);
        // The doctor user id is set by queryDocInfoParams, or comes from the team client for team
        // members.
        msgInfoParams.setUserId(pushInformParams.getDoctorUserId());
        msgInfoParams.setUserType(InformConstants.PUSH_CENTER_YS_CODE);
        msgInfoParams.setPushType(MsgInfoParams.SINGLE_PUSH_TYPE);
        pushToUser(msgInfoParams);
    }

    /**
     * 组装给所有的大众端推送的消息
     */
    private void pushToPatientAll(InformParams pushInformParams){
        // The push type ALL is set here. The other helpers set the single push type.
        MsgInfoParams msgInfoParams = getMsgInfoParams(pushInformParams);
        // pushToUser sends this push type through the all-client call, which takes no user id.
        msgInfoParams.setPushType(MsgInfoParams.ALL_PUSH_TYPE);
        msgInfoParams.setUserId(pushInformParams.getPatientUserId());
        msgInfoParams.setUserType(InformConstants.PUSH_CENTER_DZ_CODE);
        pushToUser(msgInfoParams);
    }

    /**
     * 推送信息通用
     */
    private MsgInfoParams getMsgInfoParams(InformParams pushInformParams){
        // Maps content to the message content, subtitle to subtitle and business code to action
        // code.
        MsgInfoParams msgInfoParams = new MsgInfoParams();
        msgInfoParams.setMsgContent(pushInformParams.getContent());
        // Title is organ name, a space, then service name, e.g. O and S give O S; Java string
        // concatenation writes a null name as the text null.
        msgInfoParams.setTitle(pushInformParams.getOrganName() + " " + pushInformParams.getServiceName());
        msgInfoParams.setSubTitle(pushInformParams.getSubTitle());
        msgInfoParams.setActionCode(pushInformParams.getBusiCode());
        return msgInfoParams;
    }

    /**
     * 发送短信(推送中心rest)
     * @param params 发送参数
     * @param userId 推送目标用户
     * @param templateCode 短信模板编号
     * @param userType 短信用户类型
     */
    private void sendMassage(ArrayList<String> params,
                             String userId, String templateCode, Short userType){
        // Builds an SMS request for one user from template parameters and a template code.
        SmsSendWithUserIdReqVO reqVO = new SmsSendWithUserIdReqVO();
        reqVO.setParams(params);
        reqVO.setUserType(userType);
        reqVO.setTemplateCode(templateCode);
        reqVO.setUserId(userId);
        // The start time is taken just before the remote call, so the logged duration covers only
        // that call.
        long startTime = System.currentTimeMillis();
        BaseResponse result = smsApiFeignClient.sendSmsWithUserId(reqVO);
        if (result == null) {
            logger.error("INFORM ERROR:推送中心服务调用异常");
            return;
        }
        // Only a response code of "1" counts as success; any other code is logged with the full
        // response.
        if (!"1".equals(result.getCode())) {
            logger.error("INFORM ERROR:推送中心服务调用失败->result:{}", JsonUtil.convertObject(result));
            return;
        }
        logger.info("INFORM SUCCESS:调用推送中心成功，耗时：{} ms->result:{}", System.currentTimeMillis() - startTime,
                JsonUtil.convertObject(result));
    }

    /**
     * 推送给指定用户
     */
    private void pushToUser(MsgInfoParams msgInfoParams){
        // An invalid message is logged and dropped without an exception, so callers cannot tell
        // that a push did not go out.
        if (!validMsgInfoParams(msgInfoParams)) {
            logger.error("INFORM ERROR->valid push system request info failed");
            return;
        }
        // An intermediate object that both request types below are filled from.
        PushToUserParam pushToUserParam = new PushToUserParam();
        pushToUserParam.setUserType(msgInfoParams.getUserType());
        pushToUserParam.setUserId(msgInfoParams.getUserId());
        pushToUserParam.setBusiCode(msgInfoParams.getActionCode());
        pushToUserParam.setTitle(msgInfoParams.getTitle());
        pushToUserParam.setSubTitle(msgInfoParams.getSubTitle());
        // The message content goes into both the busiStyle and body properties.
        pushToUserParam.setBusiStyle(msgInfoParams.getMsgContent());
        pushToUserParam.setBody(msgInfoParams.getMsgContent());
        logger.info("INFORM INFO:调用推送中心->parameter:{}", JsonUtil.convertObject(pushToUserParam));
        //推送中心消息推送
        long startTime = System.currentTimeMillis();
        BaseResponse result;
        // The push type picks a per-user push or a push to all clients; any other value is logged
        // and stops.
        if (MsgInfoParams.SINGLE_PUSH_TYPE.equals(msgInfoParams.getPushType())) {
            UmPushMsgWithUserIdReqVO reqVO = new UmPushMsgWithUserIdReqVO();
            // Spring BeanUtils.copyProperties copies readable properties into writable properties
            // of the same name and compatible type; properties with no match are left unchanged.
            BeanUtils.copyProperties(pushToUserParam, reqVO);
            Map<String, String> extra = reqVO.getExtra();
            // If the request has no extras map yet, a new one is created so the entries below can
            // be added.
            if (extra == null) {
                extra = new HashMap<>(1);
            }
            // The extras carry a fixed push type and business code, plus the event's action code
            // so the client can tell events apart.
            extra.put("pushType", "umeng");
            extra.put("businessCode", "ZXZX");
            extra.put("actionCode", msgInfoParams.getActionCode());
            reqVO.setExtra(extra);
            result = umengApiFeignClient.pushUmMsgByUserId(reqVO);
        } else if (MsgInfoParams.ALL_PUSH_TYPE.equals(msgInfoParams.getPushType())) {
            UmPushMsgToAllReqVO reqVO = new UmPushMsgToAllReqVO();
            BeanUtils.copyProperties(pushToUserParam, reqVO);
            // The all-client request gets no extras.
            result = umengApiFeignClient.pushUmMsg2AllClient(reqVO);
        } else {
            logger.error("INFORM ERROR:未知的推送类型");
            return;
        }
        //处理结果
        if (result == null) {
            logger.error("INFORM ERROR:推送中心服务调用异常");
            return;
        }
        // As in sendMassage, only a code of "1" counts as success; other codes are logged with the
        // response.
        if (!"1".equals(result.getCode())) {
            logger.error("INFORM ERROR:推送中心服务调用失败->result:{}", JsonUtil.convertObject(result));
            return;
        }
        // The elapsed time covers only the remote push call.
        logger.info("INFORM SUCCESS:调用推送中心成功，耗时：{} ms->result:{}", System.currentTimeMillis() - startTime,
                JsonUtil.convertObject(result));
    }

    /**
     * 医生id/机构員工id--查询用戶id
     */
    private String queryDoctorUserId(String doctorId){
        // The request holds a one-element list that asks for the user id of this doctor id under
        // the doctor user type.
        FindUserIdListReq findUserIdListReq = new FindUserIdListReq();
        FindUserIdReqVO findUserIdReqVO = new FindUserIdReqVO();
        findUserIdReqVO.setReqId(doctorId);
        findUserIdReqVO.setUserType(UserTypeEnum.DOCTOR.getValue());
        List<FindUserIdReqVO> findUserIdReqVOList = new ArrayList<>();
        findUserIdReqVOList.add(findUserIdReqVO);
        findUserIdListReq.setFindUserIdReqVOS(findUserIdReqVOList);

        // The user-service address comes from the project properties.
        List<FindUserIdRespVO> findUserIdRespVOS = UserRestTemplateUtil.queryUserIdList(
                findUserIdListReq, projProperties.getUserFindUserId());
        // Only the first response entry is used; a null or empty list yields null, which
        // validMsgInfoParams later rejects for single pushes.
        if (null != findUserIdRespVOS && findUserIdRespVOS != null && findUserIdRespVOS.size() > 0) {
            FindUserIdRespVO userInfo = findUserIdRespVOS.get(0);
            return userInfo.getUserId();
        }
        return null;
    }
}
