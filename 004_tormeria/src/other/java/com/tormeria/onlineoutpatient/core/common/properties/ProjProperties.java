/*
 * Holds the project's external settings. Spring Boot binds keys under the projprops prefix onto
 * matching fields when the container creates this bean, and other beans inject it and read values
 * through the Lombok-generated getters. Most entries are service addresses, push business codes,
 * message template codes and payment or merchant settings kept as raw strings; three are Boolean
 * switches. Relaxed binding lets projprops.pay-calls-new and projprops.payCallsNew both reach
 * payCallsNew. A key absent from configuration leaves its field null, so readers must expect null
 * rather than an empty string.
 */
package com.tormeria.onlineoutpatient.core.common.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

// 项目参数配置，绑定 projprops 前缀
@Component
@Data
@ConfigurationProperties(prefix = "projprops")
public class ProjProperties {
    public static String advisoryOrganid;
    /**
     * Bound from projprops.all-refund as plain text. No conversion happens here, so any true/false
     * or numeric meaning is decided by whoever reads it.
     */
    private String allRefund;
    /**
     * Because the field is a String, a comma-separated value such as a,b,c is kept whole as
     * "a,b,c" and is not turned into a list during binding.
     */
    private String commentTags;
    /**
     * 支付返回回调
     */
    private String payCallBack;
    /**
     * 支付成功返回
     */
    private String paySuccess;
    /**
     * 退款回调
     */
    private String refundedCallBack;
    /**
     * 退款成功
     */
    private String refSuccess;
    /**
     * Bound from projprops.create-deal (or createDeal). It stays null when the key is missing.
     */
    private String createDeal;
    /**
     * token失效编码
     */
    private String tokenExpired;
    /**
     * 发送websocket消息地址
     */
    private String webSocketPushMessage;
    /**
     * The capitalised name still gets the accessors getPayCalls and setPayCalls, so the bound
     * property is payCalls. The configuration key is therefore projprops.pay-calls or
     * projprops.payCalls, not a key with a leading capital.
     */
    private String PayCalls;
    /**
     * A separate key from PayCalls. Setting one of them never fills the other, so each one that
     * callers read must be configured on its own.
     */
    private String payCallsNew;
    /**
     * Bound as a raw string. Trailing slashes or query parts are kept exactly as written in
     * configuration.
     */
    private String payNotifyUrl;
    /**
     * Bound from projprops.mch-code. It is a distinct key from mchid, which is declared further
     * down.
     */
    private String mchCode;
    /**
     * Bound from projprops.service-code. It stays null when the key is not set.
     */
    private String serviceCode;
    /**
     * Read from projprops.product-info as given. Non-ASCII text depends on the configuration
     * file's encoding when it is loaded.
     */
    private String productInfo;
    /**
     * Bound from projprops.title. It is independent of referralTitle, which is declared next.
     */
    private String title;
    /**
     * Bound from projprops.referral-title. It stays null when the key is absent.
     */
    private String referralTitle;
    /**
     * Like PayCalls and payCallsNew, this key and refundCallsNew are bound separately, and neither
     * one falls back to the other.
     */
    private String refundCalls;
    /**
     * Bound from projprops.refund-calls-new. It stays null when the key is absent.
     */
    private String refundCallsNew;
    /**
     * Bound as raw text from projprops.refund-notify-url, with no URL validation during binding.
     */
    private String refundNotifyUrl;
    /**
     * Bound from projprops.verify-account. It stays null when the key is absent.
     */
    private String verifyAccount;
    /**
     * Bound from projprops.medicine-advice. It stays null when the key is absent.
     */
    private String medicineAdvice;
    /*互联网医院配方提交地址*/
    private String internetHospitalUrl;
    /**
     * 医院编码
     */
    private String OrganCode;
    /**
     * 参数编码
     */
    private String AppCode;
    /**
     * 应用添加成功推送
     */
    private String applicationSuccessfulPush;
    /**
     * 项目咨询医生接单推送
     */
    private String programDoctorReceivePush;
    /**
     * 项目咨询 医生退款推送
     */
    private String programRefundPush;
    /**
     * 项目咨询完成推送
     */
    private String programCompletionPush;
    /**
     * 应用添加成功 推送地址
     */
    private String applicationSuccessfulUrl;
    /**
     * 在线问诊项目完成推送
     */
    private String onlineVisitsProgramCompletionUrl;
    /**
     * 网上门诊项目完成推送
     */
    private String networkOutpatientProgramCompletionUrl;
    /**
     * 微信公众号推送url
     */
    private String wechatpushUrl;
    /**
     * 安卓推送
     */
    private String androidPushurl;
    /**
     * IOS推送
     */
    private String iosPushurl;
    /**
     * 微信对象
     */
    private String wechatClientCode;
    /**
     * 安卓对象
     */
    private String androidClientCode;
    /**
     * IOS对象
     */
    private String iosClientCode;
    /**
     * 在线门诊交易完成 推送
     */
    private String successfulOVAppPushBusiCode;
    /**
     * 在线门诊申请被接受 推送
     */
    private String acceptsOVAppPushBusiCode;
    /**
     * 在线门诊申请被拒绝 推送
     */
    private String cancelOVAppPushBusiCode;
    /**
     * 在线门诊问诊完成状态 推送
     */
    private String completeOVAppPushBusiCode;
    /**
     * 在线门诊检查推给患者提醒 推送
     */
    private String sendVideoAppPushBusiCode;
    /**
     * 两小时内未回复推送给医生 推送
     */
    private String noReplyInTwoHoursDocAppPushBusiCode;
    /**
     * 十分钟内未回复推送给医生 推送
     */
    private String noReplyInInTenMinutesDocAppPushBusiCode;
    /**
     * 医生给你回复了请及时查看 推送
     */
    private String docReplyAppPushBusiCode;
    /**
     * 开处方之前推送
     */
    private String inquiryEndPrePush;
    /**
     * 咨询电话
     */
    private String serveTelephone;
    /**
     * 用户信息
     */
    private String userInfo;
    /**
     * 通过userId查询用户信息
     */
    private String userFindUserId;
    /**
     * 根据doctorId查询用户信息
     */
    private String userInfoByDoctorId;
    /**
     * 阿里云短信推送
     */
    private String aliSmsPushUrl;
    /**
     * 短信模板标识
     */
    private String aliSmsTemplateCode;
    /**
     * 阿里云短信参数
     */
    private String aliSmsAppCode;
    /**
     * 阿里云签名
     */
    private String aliSmsSignCode;
    /**
     * 获取医院列表数据
     */
    private String hospitalListUrl;
    /**
     * 查询医生最近登录设备信息地址
     */
    private String docLastLoginDeviceUrl;
    /**
     * 查询IOS医生端client标记
     */
    private String iosDocClientCode;
    /**
     * 查询安卓医生端client标记
     */
    private String androidDocClientCode;
    /**
     * 根据医生id及医院ID查询用户id
     */
    private String userIdByDoctorIdAndHospitalId;
    /**
     * 查询推送配置信息地址
     */
    private String pushConfigUrl;
    /**
     * 微信模板标识
     */
    private String wxTemplateCode;
    /**
     * 十分钟内无回复提醒短信模板标识
     */
    private String noReplyInInTenMinuteAliSmsTemplateCode;
    /**
     * 两小时内无回复提醒短信模板标识
     */
    private String noReplyInTwoHoursAliSmsTemplateCode;
    /**
     * 下载云处方文件地址
     */
    private String medicineCloudExcel;
    /**
     * 判断是否复诊疾病接口
     */
    private String hisRevisitCheck;
    /**
     * 新增就诊中间数据
     */
    private String insertMedicalTemplateRecordTags;
    /**
     * 查询就诊中间数据
     */
    private String selectMedicalTemplateRecordTags;

    /**
     * 患者标签数据推送到his
     */
    private String insertTagsRecord;
    /**
     * 用户填写信息所需要的数据
     */
    private String getMedicalUserFills;
    /**
     * his卡信息转化
     */
    private String getCardMedicalUserFills;

    /**
     * 首次进入自动获取的诊疗号
     */
    private String getMedicalInfoById;
    /**
     * 根据诊疗号获取就诊卡号
     */
    private String medicalInfoByAdmId;
    /**
     * 填写就诊人信息，自动于his匹配数据
     */
    private String medicalDataTransform;
    /**
     * 转诊选科专用
     */
    private String personTeam;
    /**
     * 复诊疾病获取诊断编号
     */
    private String medicalInfo;
    /**
     * 预结算
     */
    private String preSettlement;
    /**
     * 挂号登记确认
     */
    private String registrationConfirmation;
    /**
     * 退号
     */
    private String unregister;
    /**
     * Bound from projprops.registered-save (or registeredSave). It stays null when the key is
     * absent.
     */
    private String registeredSave;
    /**
     * 生成his中清单信息
     */
    private String hangRecord;
    /**
     * 生成his中清单信息处置信息
     */
    private String hangRecordDisposal;
    /**
     * 核对账号信息
     */
    private String medicareCardInfo;
    /**
     * HIS卡验证和信息返回
     */
    private String cardVerificationAndInfo;
    /**
     * 挂号或取消 HIS卡
     */
    private String admissionOrCancellation;
    /**
     * 退号付款方式 HIS卡
     */
    private String unregisterPayMethod;
    /**
     * 转诊实时推送 安卓 IOS 推送
     */
    private String doctorReferralAppPushBusiCode;
    /**
     * 医生超时推送
     */
    private String doctorOvertime;
    /**
     * 医生是否接收推送
     */
    private String doctorReceive;
    /**
     * 患者待接诊
     */
    private String waiteRemind;
    /**
     * 视频问诊提醒
     */
    private String videoInquiry;
    /**
     * 医生拒绝接入微信
     */
    private String doctorRefuse;
    /**
     * 门诊缴费微信
     */
    private String MZJHWXTemplateCode;
    /**
     * 香港转诊实时推送
     */
    private String referralAppPush;
    /**
     * 医生被关闭排班
     */
    private String doctorCloseSchedule;
    /**
     * 完成回访推送 处方结束
     */
    private String completionAppPush;

    /**
     * 深圳转诊URL id
     */
    private String signFromPlatform;

    /**
     * Bound from projprops.tre-id-from-plat. It is separate from signFromPlatform above, and each
     * must be configured on its own.
     */
    private String treIdFromPlat;

    /**
     * 长期没有随访推送
     */
    private String noFollowUpCaseAppPush;
    /**
     * 没有返回医疗意见推送
     */
    private String noMedicalOpinionAppPush;
    /**
     * 获取主表IDS
     */
    private String mainIdsByAdmIdAndAppCode;
    /**
     * 视频问诊模板消息
     */
    private String vedioOnlineTemplateCode;
    /**
     * 医生拒绝办理推送地址
     */
    private String doctorRefuseTemplateCode;
    /**
     * 过号推送模板
     */
    private String passNumberTemplateCode;
    /**
     * 管理员填写转诊关系推送信息
     */
    private String referralForManageTemplateCode;
    /**
     * 管理员填写转诊关系推送信息
     */
    private String managerReferralAppPushBusiCode;
    /**
     * 检验检查报告查询
     */
    private String lisAndPacsReport;

    /**
     * 检验检查报告查询明细
     */
    private String reportAndDragList;

    /**
     * 发票信息
     */
    private String invoice;

    /**
     * 无网路转诊预约成功通知
     */
    private String appointment;

    /**
     * 网络就诊地址
     */
    private String getImVideo;
    /**
     * 基础地址
     */
    private String baseAddress;
    /**
     * 网络门诊地址
     */
    private String bgUrlAddress;
    /**
     * 微信的appid
     */
    private String appid;

    /**
     * 商户号,商家的标识，也是微信支付平台账号
     */
    private String mchid;

    /**
     * 微信的appSecret
     */
    private String appSecret;

    /**
     * signkey 签名秘钥
     */
    private String signkey;

    /**
     * 机构id
     */
    private String zkOrganId;

    /**
     * 推送url
     */
    private String alipayPushUrl;
    /**
     * AlipayConsultation模板的code
     */
    private String alipayConsultationTemplateCode;
    /**
     * AlipayInterrogation模板的code
     */
    private String alipayInterrogationTemplateCode;
    /**
     * alipayReferralTemplateCode模板的code
     */
    private String alipayReferralTemplateCode;
    /**
     * AlipayPrescription模板的code
     */
    private String alipayPrescriptionTemplateCode;
    /**
     * AlipayWithdrawal模板的code
     */
    private String alipayWithdrawalTemplateCode;
    /**
     * 订单催诊模板信息开关
     */
    private Boolean alipayOrderStart;
    /**
     * 医生端跳转按钮与模板一致
     */
    private Boolean alipayDoctorStart;
    /**
     * 历史记录查看按钮判断
     */
    private Boolean alipayDoctorStartStart;
    /**
     * 处方单
     */
    private String hisUrl;
    /**
     * 保存药品一张图
     */
    private String saveDrugRecord;
    /**
     * 保存门诊处方单HIS
     */
    private String insertMedicalRecord;
}
