/*
 * Gathers the outbound addresses, template and business codes, client credentials and switches
 * that the application reads from external configuration under the projprops prefix, and holds
 * them in one Spring bean. The @Component annotation registers the bean, and the binder fills each
 * non-static field through the setter that Lombok generates. Other classes inject the bean and
 * read values through the generated getters. No field has an initializer, so any key missing from
 * the configuration leaves its field null. Nothing is validated here, so a malformed address or
 * code only shows up where a caller uses it.
 */
package com.tormeria.onlineoutpatient.core.common.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties(prefix = "projprops")
public class ProjProperties {

    /**
     * Being static, this field gets no Lombok accessor, and the binder never fills it, because it
     * works through instance setters. It stays null until code assigns the class field directly,
     * and every reader shares that one value.
     */
    public static String advisoryOrganid;

    /**
     * --------    前置机接口   -------
     */
    //自动退款/医生未接诊退款
    private String allRefund;
    /**
     * Relaxed binding lets this field come from projprops.comment-tags or projprops.commentTags,
     * and the same kebab or camel choice holds for every field in the class.
     */
    private String commentTags;
    //支付回调地址
    private String payCallBack;
    //支付成功通知接口
    private String paySuccess;
    //退款回调地址
    private String refundedCallBack;
    //退款成功通知接口
    private String refSuccess;
    //支付成功后-创建成单内容并保存数据
    private String createDeal;
    //token过期
    private String tokenExpired;
    /**
     * This is a plain string like the other interface addresses around it. A null here means the
     * key is absent, not that it is empty.
     */
    private String webSocketPushMessage;
    /**
     * ---------旧版支付退款接口------
     */
    //支付接口
    private String PayCalls;
    //支付新接口
    private String payCallsNew;
    //支付回调地址
    private String payNotifyUrl;
    //移动支付下单（同步）
    private String mchCode;
    //移动支付下单（异步）
    private String serviceCode;
    /**
     * productInfo and title, on the next line, are bound independently, so one can be set while
     * the other stays null.
     */
    private String productInfo;
    private String title;

    //电子转诊
    private String referralTitle;
    //退款接口
    private String refundCalls;
    //退款接口新
    private String refundCallsNew;
    //退款回调地址
    private String refundNotifyUrl;
    //互联网医院账户信息
    private String verifyAccount;
    /**
     * -------用药建议相关接口--------
     */
    private String medicineAdvice;
    //---获取医院互联网地址新接口url
    private String internetHospitalUrl;
    //互联网医院机构编码（新接口）
    private String OrganCode;
    /**
     * A capital first letter still produces getAppCode and setAppCode, so the binder sees the
     * property appCode (projprops.app-code). The same applies to OrganCode, PayCalls,
     * ScheduleChange and the other capitalised fields.
     */
    private String AppCode;

    /**
     * ---------app推送接口------------
     */
    // 申请单申请成功通知
    private String applicationSuccessfulPush;
    // 申请单被接诊后发送至医生端通知
    private String programDoctorReceivePush;
    // 申请单款项退回的消息通知
    private String programRefundPush;
    //医生端点击结束诊疗后发消息推送
    private String programCompletionPush;
    /**
     * ---------更新健康档案接口------------
     */
    // 申请单申请成功通知
     private String applicationSuccessfulUrl;
    // 患者端点击结束诊疗后发消息推送 更新健康档案
    private String onlineVisitsProgramCompletionUrl;
    // 申请单被接诊后发送至医生端通知 更新健康档案
    private String networkOutpatientProgramCompletionUrl;


    //微信推送链接
    private String wechatpushUrl;
    //安卓推送链接
    private String androidPushurl;
    //IOS推送链接
    private String iosPushurl;
    //微信推送编码
    private String wechatClientCode;
    //安卓编码
    private String androidClientCode;
    //IOS推送编码
    private String iosClientCode;
    /**
     * -------------患者端---------------
     */
    //支付成功推送
    private String successfulOVAppPushBusiCode;
    //医生接诊推送
    private String acceptsOVAppPushBusiCode;
    //取消申请单推送
    private String cancelOVAppPushBusiCode;
    //结束诊疗推送
    private String completeOVAppPushBusiCode;
    //发送视频推送
    private String sendVideoAppPushBusiCode;
    //2h未回复
    private String noReplyInTwoHoursDocAppPushBusiCode;
    //10分钟未回复
    private String noReplyInInTenMinutesDocAppPushBusiCode;
    //医生回复
    private String docReplyAppPushBusiCode;
    //问诊时间即将结束
    private String inquiryEndPrePush;
    /**
     * This value sits among the patient push codes but is an ordinary string with no link to them.
     * Whatever reads it gets null when the key is absent.
     */
    private String serveTelephone;
    /**
     * --------------调用患者端接口----------
     */
    //根据患者手机号查询用户信息
    private String userInfo;
    //根据用户ID查询用户信息
    private String userFindUserId;
    //调用根据docotrID查询患者userId接口
    private String userInfoByDoctorId;

    /**
     * ---------阿里短信-----------
     */
    //阿里短信推送
    private String aliSmsPushUrl;
    //阿里短信模板码
    private String aliSmsTemplateCode;
    //阿里短信模板码
    private String FollowupVisitAliSmsTemplateCode;

    //临时停诊短信模板
    private String ScheduleChange;
    /**
     * This line and the next three form two pairs, each a plain key and a ByHos key. Every key is
     * bound on its own, so setting only the plain one leaves the ByHos variant null.
     */
    private String doctorReception;
    private String doctorReceptionByHos;
    private String refuseReceiveVisit;
    private String refuseReceiveVisitByHos;
    //应用标识
    private String aliSmsAppCode;
    //普通短信签名码
    private String aliSmsSignCode;

    /**
     * ---------- 访问医生端-----------
     */
    //获取医院列表
    private String hospitalListUrl;
    //获取用户最后一次登录信息
    private String docLastLoginDeviceUrl;
    //调用医生端-IOS推送code
    private String iosDocClientCode;
    //调用医生端-安卓推送code
    private String androidDocClientCode;
    //通过医生Id和医院Id查询用户信息
    private String userIdByDoctorIdAndHospitalId;

    /**
     * 调用小程序推送接口url
     */
    private String pushConfigUrl;

    /**
     * This is a single value, separate from wechatClientCode and MZJHWXTemplateCode, and each must
     * be configured under its own key.
     */
    private String wxTemplateCode;


    /**
     * The field name has a doubled In, so the bound key is
     * no-reply-in-in-ten-minute-ali-sms-template-code. A configuration that spells it with one In
     * does not reach this field.
     */
    private String noReplyInInTenMinuteAliSmsTemplateCode;

    /**
     * This name has a single In, unlike the ten-minute field above, so the two keys differ in more
     * than their time span.
     */
    private String noReplyInTwoHoursAliSmsTemplateCode;


    //云药房插入excel
    private String medicineCloudExcel;

    //查询复诊一致性
    private String hisRevisitCheck;

    //病历模板标签 插入用户使用记录
    private String insertMedicalTemplateRecordTags;

    //病历模板标签 查询
    private String selectMedicalTemplateRecordTags;

    //病历模板标签使用记录保存
    private String insertTagsRecord;


    /**
     * 查询年龄段表单数据
     */
    private String getMedicalUserFills;

    /**
     * 查询卡片表单数据
     */
    private String getCardMedicalUserFills;

    /**
     * 查询表单数据
     */
    private String getMedicalInfoById;

    /**
     * 添加/修改表单
     */
    private String updateMedicalUserFillsById;
    /**
     * 查询该处方开过的处方
     */
    private String medicalInfoByAdmId;


    /**
     * 网络门诊
     */

    /**
     * 转换his数据
     */
    private String medicalDataTransform;

    /**
     * 人员班次
     */
    private String personTeam;
    /**
     * 组装传入his数据
     */
    private String medicalInfo;
    /**
     * HIS预结算服务
     */
    private String preSettlement;
    /**
     * 挂号确认（上HIS）
     */
    private String registrationConfirmation;
    /**
     * 停诊
     */
    private String unregister;
    /**
     * 挂号冠字号
     */
    private String registeredSave;
    /**
     * 挂号记录
     */
    private String hangRecord;
    /**
     * 挂号处置
     */
    private String hangRecordDisposal;
    /**
     * 获取医保卡信息
     */
    private String medicareCardInfo;
    /**
     * HIS挂号卡充值校验及信息返回
     */
    private String cardVerificationAndInfo;
    /**
     * 入院或退费
     */
    private String admissionOrCancellation;
    /**
     * 停诊退费方式
     */
    private String unregisterPayMethod;

    /**
     * -------医生----------
     */
    //电子转诊
    private String doctorReferralAppPushBusiCode;
    //问诊超时
    private String doctorOvertime;
    //接收视频邀约
    private String doctorReceive;
    //等待提醒
    private String waiteRemind;
    //视频通知
    private String videoInquiry;
    //拒绝
    private String doctorRefuse;
    /**
     * Lombok keeps the name as written, so the accessors are getMZJHWXTemplateCode and
     * setMZJHWXTemplateCode.
     */
    private String MZJHWXTemplateCode;



    /**
     * -----------管理端---------
     */
    //转诊
    private String referralAppPush;
    //闭诊推送
    private String doctorCloseSchedule;
    //结束诊疗
    private String completionAppPush;

    /**
     * -------科室信息来源------
     */
    private String signFromPlatform;
    /**
     * This is paired with signFromPlatform under the department-source heading, but the two keys
     * are bound separately.
     */
    private String treIdFromPlat;


    /**
     * ------广州医保接口---------
     */
    private String noFollowUpCaseAppPush;
    /**
     * This is a second push code next to noFollowUpCaseAppPush, and each needs its own key.
     */
    private String noMedicalOpinionAppPush;
    /**
     * --------病例资料库-----------
     */
    private String mainIdsByAdmIdAndAppCode;
    /**
     * This key and mainIdsByAdmIdAndAppCode on the line above are distinct properties that happen
     * to have similar names. They can hold different addresses.
     */
    private String findMainIdsByAdmIdAndAppCode;
    /**
     * --------视频会诊-----------
     */
    //接收视频邀约
    private String vedioOnlineTemplateCode;
    //拒绝视频邀约
    private String doctorRefuseTemplateCode;
    private String passNumberTemplateCode;
    /**
     * This is one of four template codes in the video consultation group, all bound separately, so
     * a missing key nulls only its own field.
     */
    private String referralForManageTemplateCode;
    //邀约提醒后管理端拒绝后给案例团队发送短信
    private String managerReferralAppPushBusiCode;
    /**
     * -------病历报告调阅信息--------
     */
    private String lisAndPacsReport;

    /*
    * 电子发票
    * */
    private String getInvoceMainIdsByAdmIdAndAppCode;

    /*
    * 处方报告开单列表
    * */
    private String reportAndDragList;

    /*
    * 电子发票
    * */
    private String invoice;

    /*
    * 远程就诊预约
    * */
    private String appointment;

    /*
    * 远程就诊预约
    * */
    private String getImVideo;

    /**
     * 参数配置测试
     */

    private String baseAddress;
    /**
     * bgUrlAddress, along with elecUrlAddress further down, is an address held apart from
     * baseAddress. Nothing here joins them into one path.
     */
    private String bgUrlAddress;
    /**
     * appid, mchid, appSecret and signkey form one credential set. newAppid, newMchid,
     * newAppSecret and newSignkey further down form a second set, bound on its own, so configuring
     * only one set leaves the other null.
     */
    private String appid;
    private String mchid;
    private String appSecret;
    private String signkey;
    /**
     * 对接系统请求数据 机构id
     */
    private String zkOrganId;


    /**
     * 支付宝推送接口地址
     */
    private String alipayPushUrl;

    /**
     * 互联网医院图文问诊获取模板码
     */
    private String alipayConsultationTemplateCode;

    /**
     * 互联网医院视频问诊获取模板码
     */
    private String alipayInterrogationTemplateCode;

    /**
     * 互联网医院转诊通知获取模板码
     */
    private String alipayReferralTemplateCode;

    /**
     * 互联网医院处方开具获取模板码
     */
    private String alipayPrescriptionTemplateCode;


    /**
     * 互联网医院自动退款获取模板码
     */
    private String alipayWithdrawalTemplateCode;

    /**
     * 图文接诊、视频/语音接诊、处方下单--启动开关
     * true表示有类型更改
     * false表示类型不变
     */
    private Boolean alipayOrderStart;
    /**
     * 购药执行取消（主动，医院取消，超时）--启动开关
     * true表示有类型更改
     * false表示类型不变
     */
    private Boolean alipayDoctorStart;

    /**
     * 视频、语音、电子病历、处方详情--启动开关
     * true表示有类型更改
     * false表示类型不变
     */
    private Boolean alipayDoctorStartStart;

    /*
    * 山东银支付
    * */
    private String sdyMerNo;

    /**
     * This is bound on its own, next to sdyMerNo, and either one can be present without the other.
     */
    private String sdyPayCenter;

    /**
     * 统一支付域名
     */
    private String unifiedPayDomain;

    /**
     * 统一支付回调地址
     */
    private String unifiedCallBackAddr;

    // 问诊前治疗设备界面
    private String jsVideoUrl;

    /*
    * 患者端待支付
    * */
    private String toPay;

    /*
    * 医院端待支付
    * */
    private String toPayForHos;

    /*
    * 患者端待接诊
    * */
    private String  toWait;

    /*
    * 医院端待接诊
    * */
    private String toWaitForHos;

    /*
    * 医生端接诊
    * 待书写病例
    * */
    private String toWriteMedicalRecord;

    /*
    * 医生端接诊
    * 待开具处方
    * */
    private String toWritePrecriptions;

    /*
    * 患者端支付完成
    * */
    private String paymentCompleted;

    /*
    * 医院端支付完成
    * */
    private String paymentCompletedByHos;

    /*
    * 患者端退费
    * */
    private String chargeBack;

    /*
    * 医院端退费
    * */
    private String chargeBackByHos;

    /*
    * 诊疗完成
    * */
    private String diagnosisCompleted;

    /*
    * 提醒就诊
    * */
    private String remindMedical;

    /*
    * 视频会诊
    * 呼叫
    * */
    private String videoCall;

    /*
    * 视频会诊
    * 呼叫
    * */
    private String videoCallForHos;

    /*
    * 视频会诊—医院
    * 协助会诊
    * */
    private String  callForHos;

    /*
    * 申请医学意见
    * */
    private String medicalOpinion;

    /*---------患者端-------- */
    /*
    * 医生回复患者提醒
    * */
    private String replyPatient;

    /*--------咨询记录--------*/
    /*
    * 医生回复患者提醒
    * */
    private String replyDoctorRemind;

    /*
    * 患者回复医生提醒
    * */
    private String replyPatientRemind;

    /*
    * -----------------中心医院----------------
    * 医生回复患者提醒
    * */
    private String zxReplyDoctorRemind;

    /*
    * 患者回复医生提醒
    * */
    private String zxReplyPatientRemind;

    // 以下地址 / 参数由调用处使用（projprops.*）
    private String acceptsNOAppPushBusiCode;
    /**
     * appPushAndroidUrl and appPushIosUrl on the next line are keys separate from androidPushurl
     * and iosPushurl above, so each pair must be set in its own right.
     */
    private String appPushAndroidUrl;
    private String appPushIosUrl;
    /*
        用户取消复诊挂号
     */
    private String cancelAppointmentRevisitUrl;
    /**
     * This and the next line are the NO codes that match the OV codes in the patient section. The
     * two families use different keys and do not fall back to each other.
     */
    private String cancelNOAppPushBusiCode;
    private String completeNOAppPushBusiCode;
    /**
     * 查询功能配置
     */
    private String configurationDetailUrl;
    /**
     * 线上门诊确认收货接口
     */
    private String confirmReceipt;
    /**
     * 配药地址服务
     */
    private String deliveryAddressUrl;
    /*
        根据科室ID查询科室
     */
    private String departmentByDeptIdUrl;
    /**
     * This is bound like the rest, with a null value when the key is missing.
     */
    private String elecUrlAddress;
    /**
     * The value holds an address even though the field name starts with get. Lombok still
     * generates getGetDoctorWorkInfoList and setGetDoctorWorkInfoList.
     */
    private String getDoctorWorkInfoList;
    private String getDrugStatusByAdmissionIdAndAppCode;
    /**
     * 处方单
     */
    private String hisUrl;
    /**
     * 保存门诊处方单HIS
     */
    private String insertMedicalRecord;
    /**
     * This is a lookup address keyed by its camel-case name, with no link to the user lookup
     * addresses in the patient section.
     */
    private String languageByUserIdUrl;
    /**
     * 平台获取医生最后登录设备
     */
    private String lastLoginDeviceUrl;
    /**
     * The client id, the secret on the next line and the address after it are read as one group,
     * yet each stays null on its own when its key is absent.
     */
    private String mobileBenefitPackageClientId;
    private String mobileBenefitPackageClientSecret;
    private String mobileBenefitPackageUrl;
    /**
     * This starts the new credential set that parallels appid, mchid, appSecret and signkey.
     */
    private String newAppSecret;
    private String newAppid;
    private String newMchid;
    private String newSignkey;
    /**
     * This is an address like the others, with no default value.
     */
    private String prescriptionStoreUrl;
    /**
     * 查询处方类型
     */
    private String queryPresType;
    /**
     * 医生拒绝接诊推送
     */
    private String refuseOVAppPushBusiCode;
    /**
     * 保存药品一张图
     */
    private String saveDrugRecord;
    /*
        检查用户是否是复诊
     */
    private String revisitCheckUrl;
    /*
        保存用户评论
     */
    private String saveEvaluationUrl;
    /**
     * This completes the NO push code family together with acceptsNOAppPushBusiCode,
     * cancelNOAppPushBusiCode and completeNOAppPushBusiCode.
     */
    private String successfulNOAppPushBusiCode;
}
