/*
 * Groups constants for IM message notifications: query and message-body type values, a platform
 * success status, follow-up type codes, relative paths of the IM push endpoints, application
 * account codes, card and message type names, and the field names and fixed texts of referral
 * cards. Every member is a static final value with no behaviour.
 */
package com.tormeria.health.management.server.common.constant;

/**
 * 针对IM消息通知的常量
 *
 */
public class IMInformConstants {

    /**
     * 查询类型和消息体的字段取值（云加缺啥传啥）
     */
    public static final String INFORM_SYSTEM_MESSAGE_TYPE = "system";
    public static final String INFORM_USER_MESSAGE_TYPE = "user";

    /**
     * 通信云IM平台 状态码
     */
    public static final Integer IM_SYSTEM_SUCCESS_STATUS = 1;

    /**
     * 随访类型
     */
    public static final Integer SERVICE_SYSTEM_FIXATION_TYPE = 1;
    /**
     * Follow-up type values 1 and 2 are boxed Integers, so compare them with equals rather than
     * ==.
     */
    public static final Integer SERVICE_SYSTEM_FREE_TYPE = 2;

    /**
     * IM 对外提供的 接口
     */
    public static final String PUSH_GROUP_MESSAGE_PATH = "sendMsg/pushGroupMsg";
    /**
     * Relative paths with no leading slash, so the base address they are joined to must end with a
     * slash or the join must add one. Group and single-target pushes use separate paths.
     */
    public static final String PUSH_SINGLE_MESSAGE_PATH = "sendMsg/pushSingleMsg";

    /**
     * IM 账号Code
     */
    /**
     * 医生端应用id
     */
    public static final String DOCTOR_APPLICATION_CODE = "EHOS_DOCTOR";
    /**
     * 患者端应用id
     */
    public static final String PATIENT_APPLICATION_CODE = "EHOS_PATIENT";

    /**
     * 病例类型(病例卡片)
     */
    //custom-      订单消息
    public static final String CASE_HISTORY_CUSTOM_TYPE = "order";
    //事件消息：1.treatmentCard 治疗方案卡片 途径和疗方案 2. card 病历卡片   3. doctorCard 专家卡片
    public static final String CASE_HISTORY_CARD_TYPE = "card";
    /**
     * "treatmentCard", the first event type listed above, is declared further down as
     * CASE_DOCTOR_TYPE. All these type names are compared as exact, case-sensitive strings.
     */
    public static final String CASE_HISTORY_DOCTOR_CARD_TYPE = "doctorCard";
    //advice
    public static final String MEDICAL_ADVICE_TYPE = "advice";
    //复诊评价
    public static final String REVIEW_TYPE = "review";
    //检查报告单
    public static final String CASE_ARC_TYPE = "arc";
    //用药详情
    public static final String CASE_DRUG_TYPE = "drug";
    //免费咨询-
    public static final String CASE_BOOKIN_TYPE = "bookin";

    /* 业务消息Code */
    public static final String IM_SYSTEM_BUSINESS_CODE = "zxzx";

    /**
     * 消息体名
     */
    //msgBody    卡片信息JSON
    //转诊推荐卡片
    public static final String REFERRAL_CARD = "referralCard";
    public static final String REFERRAL_CARD_TITLE = "转诊提醒";
    public static final String REFERRAL_CARD_REASON1 = "诊疗方向不匹配";
    public static final String REFERRAL_CARD_REASON2 = "时间不合适";
    public static final String REFERRAL_CARD_REASON3 = "当前咨询多";
    /**
     * Fixed texts for the four referral reasons on the referral card, numbered 1 to 4.
     */
    public static final String REFERRAL_CARD_REASON4 = "患者选错医生";
    /**
     * Boxed Long, so == between two Long objects compares references. Use equals, or unbox it
     * before doing arithmetic.
     */
    public static final Long COMMON_DELAY_TIME = 1000L;
    //time    判断时间  (treatmentCard 治疗方案卡片 病历卡片)
    public static final String TIME = "time";
    /**
     * JSON field names: TIME is the judgement time used by treatment and case cards, and
     * REFERRAL_TIME is the referral time.
     */
    public static final String REFERRAL_TIME = "referralTime";
    //isRefresh
    public static final Integer REFRESH = 1;
    /**
     * isRefresh values are 1 to refresh and 0 not to. Any other value matches neither constant.
     */
    public static final Integer NOT_REFRESH = 0;

    //转诊病历卡片
    public static final String CASE_DOCTOR_TYPE = "treatmentCard";
    //推荐卡片
    public static final String REFERRAL_COPY = "referralCopy";

    public static final String RECOMM_SERVICE = "recommService";


}
