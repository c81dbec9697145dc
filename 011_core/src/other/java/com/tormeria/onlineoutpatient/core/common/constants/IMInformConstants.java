/*
 * Constants for the IM side of online consultations: message type tags, a success status and
 * service-package codes, the group and single push paths, the doctor and patient application
 * codes, custom card type tags, the referral card's title, reasons and field names, and refresh
 * flags. Every field is public static final and the class has no methods or mutable state, so
 * callers read the values directly.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

/**
 * The Integer and Long fields are boxed objects, so compare them with equals:
 * IM_SYSTEM_SUCCESS_STATUS.equals(status) holds for any Integer status of 1, while == only holds
 * when both sides are the same instance. The two push paths carry no leading slash, unlike the
 * paths in UrlConstants. Card tags such as doctorCard and treatmentCard are case-sensitive
 * strings, so anything matched against them needs the exact spelling.
 */
public class IMInformConstants {

    /** im系统消息类型 */
    public static final String INFORM_SYSTEM_MESSAGE_TYPE = "system";

    /** im用户消息类型 */
    public static final String INFORM_USER_MESSAGE_TYPE = "user";

    /** im系统消息成功状态 */
    public static final Integer IM_SYSTEM_SUCCESS_STATUS = 1;

    /**
     * 服务包类型 1-固定报价
     */
    public static final Integer SERVICE_SYSTEM_FIXATION_TYPE = 1;

    /**
     * 服务包类型 2-免费
     */
    public static final Integer SERVICE_SYSTEM_FREE_TYPE = 2;

    /**
     * 推送分组消息地址
     */
    public static final String PUSH_GROUP_MESSAGE_PATH = "sendMsg/pushGroupMsg";

    /**
     * 推送单个消息地址
     */
    public static final String PUSH_SINGLE_MESSAGE_PATH = "sendMsg/pushSingleMsg";

    /** 服务医生应用码*/
    public static final String DOCTOR_APPLICATION_CODE = "EHOS_DOCTOR";

    /** 服务患者应用码*/
    public static final String PATIENT_APPLICATION_CODE = "EHOS_PATIENT";

    /** IM病历消息自定义类型 */
    public static final String CASE_HISTORY_CUSTOM_TYPE = "order";

    /** IM病历消息卡片类型 */
    public static final String CASE_HISTORY_CARD_TYPE = "card";

    /** IM医嘱单消息卡片类型 */
    public static final String CASE_HISTORY_DOCTOR_CARD_TYPE = "doctorCard";

    /** IM医嘱说明单自定义消息类型 */
    public static final String MEDICAL_ADVICE_TYPE = "advice";

    /** IM复查单自定义消息类型 */
    public static final String REVIEW_TYPE = "review";

    /** IM执健档单自定义消息类型 */
    public static final String CASE_ARC_TYPE = "arc";

    /** IM服务用药程式单自定义消息类型 */
    public static final String CASE_DRUG_TYPE = "drug";

    /** IM门诊ID消息自定义类型 */
    public static final String CASE_BOOKIN_TYPE = "bookin";

    /**
     * 在线咨询业务码
     */
    public static final String IM_SYSTEM_BUSINESS_CODE = "zxzx";


    /** IM系统推送消息之转诊卡片 */
    public static final String REFERRAL_CARD = "referralCard";

    /** IM系统推送消息之转诊卡片 */
    public static final String REFERRAL_CARD_TITLE = "转诊提醒";

    /** IM系统推送消息之转诊卡片 */
    public static final String REFERRAL_CARD_REASON1 = "诊疗方向不匹配";

    /**
     * IM系统推送消息之转诊卡片
     */
    public static final String REFERRAL_CARD_REASON2 = "时间不合适";

    /**
     * IM系统推送消息之转诊卡片
     */
    public static final String REFERRAL_CARD_REASON3 = "当前咨询多";

    /**
     * IM系统推送消息之转诊卡片
     */
    public static final String REFERRAL_CARD_REASON4 = "患者选错医生";

    /**
     * IM系统推送消息之通用延迟时间
     */
    public static final Long COMMON_DELAY_TIME = 1000L;

    /**
     * IM系统推送消息之时间字段
     */
    public static final String TIME = "time";

    /**
     * IM系统推送消息之转诊时间字段
     */
    public static final String REFERRAL_TIME = "referralTime";

    /**
     * IM系统推送消息之转诊刷新
     */
    public static final Integer REFRESH = 1;

    /**
     * IM系统推送消息之转诊不刷新
     */
    public static final Integer NOT_REFRESH = 0;


    /** IM门诊病历卡片类型 */
    public static final String CASE_DOCTOR_TYPE = "treatmentCard";

    /** 转诊复诊型 */
    public static final String REFERRAL_COPY = "referralCopy";

    /** 推荐服务 */
    public static final String RECOMM_SERVICE = "recommService";

    /** 背景记录和服药程式 */
    public static final String BG_RECORD_DRUG = "bgRecordAndDrug";

    /** 背景用药程式 */
    public static final String BG_DRUG = "bgDrug";

    /** 专科复诊 */
    public static final String ZK_FB_CARD = "zkFbCard";

    /** 妇保门诊评估单 */
    public static final String SDY_MZPG = "mzpgCard";

}
