/*
 * Holds the strings and codes the IM layer uses: message sender types, the push success status,
 * the choice of IM service, relative paths for group and single push, application codes for doctor
 * and patient accounts, and type tags for custom card messages. The referral card section supplies
 * a title and four fixed reason texts. The Integer and Long fields are boxed, so compare them with
 * equals rather than ==.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

public class IMInformConstants {
    //系统消息
    public static final String INFORM_SYSTEM_MESSAGE_TYPE = "system";
    public static final String INFORM_USER_MESSAGE_TYPE = "user";
    /*推送返回码*/
    public static final Integer IM_SYSTEM_SUCCESS_STATUS = 1;
    /*域名：1 云开IM 2.医耐 */
    public static final Integer SERVICE_SYSTEM_FIXATION_TYPE = 1;
    public static final Integer SERVICE_SYSTEM_FREE_TYPE = 2;
    /*推送至客户端需要添加的请求地址1.群推2.单推*/
    public static final String PUSH_GROUP_MESSAGE_PATH = "sendMsg/pushGroupMsg";
    /**
     * Both push paths are relative and have no leading slash. The base address they are appended
     * to must therefore already end in "/" for a path such as sendMsg/pushSingleMsg to join
     * correctly.
     */
    public static final String PUSH_SINGLE_MESSAGE_PATH = "sendMsg/pushSingleMsg";

    /**
     * These hold the same text as ImConstants.IM_DOC_ACCOUNT_NUM and IM_PAT_ACCOUNT_NUM. The two
     * classes keep separate copies, so a change here does not carry over to the other.
     */
    public static final String DOCTOR_APPLICATION_CODE="EHOS_DOCTOR";

    public static final String PATIENT_APPLICATION_CODE ="EHOS_PATIENT";
    /*系统IM消息扩展字段*/
    //表单聊天载体
    public static final String CASE_HISTORY_CUSTOM_TYPE ="order";
    //表単聊天自定义消息type类型card
    public static final String CASE_HISTORY_CARD_TYPE ="card";

    //表単聊天自定义消息type类型doctorCard
    public static final String CASE_HISTORY_DOCTOR_CARD_TYPE ="doctorCard";
    //医嘱聊天消息
    public static final String MEDICAL_ADVICE_TYPE ="advice";
    //复诊聊天消息
    public static final String REVIEW_TYPE ="review";

    /**
    * 推送首页3个tab
     */
    //表単聊天自定义消息type类型归档
    public static final String CASE_ARC_TYPE ="arc";
    //表単聊天自定义消息type类型处方
    public static final String CASE_DRUG_TYPE ="drug";
    //表単聊天自定义消息type类型分诊
    public static final String CASE_BOOKIN_TYPE ="bookin";
    /**
     * Same text as ImConstants.IM_QUERY_ACCOUNT_CODE, held separately.
     */
    public static final String IM_SYSTEM_BUSINESS_CODE = "zxzx";
    //IM消息中转诊card
    public static final String REFERRAL_CARD = "referralCard";
    /**
     * The referral card has a title and four reason texts. The reasons are numbered 1 to 4 only by
     * their field names.
     */
    public static final String REFERRAL_CARD_TITLE = "转诊提醒";
    public static final String REFERRAL_CARD_REASON1 = "诊疗方向不匹配";
    public static final String REFERRAL_CARD_REASON2 = "时间不合适";
    public static final String REFERRAL_CARD_REASON3 = "当前咨询多";
    public static final String REFERRAL_CARD_REASON4 = "患者选错医生";


    //im推送公共延时
    public static final Long COMMON_DELAY_TIME = 1000L;
    /**
     * These are key names, not values. The delay amount itself is COMMON_DELAY_TIME, a boxed Long
     * of 1000.
     */
    public static final String TIME="time";
    public static final String REFERRAL_TIME="referralTime";

    /*更新就诊人信息*/
    public static final Integer REFRESH = 1;
    /**
     * REFRESH (1) and NOT_REFRESH (0) flag whether the patient's information is updated.
     */
    public static final Integer NOT_REFRESH = 0;
    //医馨互联转诊下的病历卡号
    public static final String CASE_DOCTOR_TYPE ="treatmentCard";

    //转诊病历
    public static final String REFERRAL_COPY ="referralCopy";

    //推荐服务
    public static final String RECOMM_SERVICE = "recommService";

    //暴光记录与处方卡轮播
    public static final String BG_RECORD_DRUG = "bgRecordAndDrug";

    //暴光处方
    public static final String BG_DRUG = "bgDrug";

    //微信处方卡轮播
    public static final String ZK_FB_CARD = "zkFbCard";
}
