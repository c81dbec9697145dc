/*
 * Collects constants for instant-messaging notifications: sender types, a visibility status,
 * price-type codes, relative paths for group and single MQTT pushes, application codes, and the
 * type keys that label custom card messages such as case history, advice, referral and drug cards.
 * Every field is static and final, so values are shared read-only and there is no call order.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

public class IMInformConstants {


    /**
     * im成功系统通知类型
     */
    public static final String  INFORM_SYSTEM_MESSAGE_TYPE="system";

    /**
     * im成功用户通知类型
     */
    public static final String  INFORM_USER_MESSAGE_TYPE="user";


    /***
     * 成功消息可见
     */
    public static final Integer IM_SYSTEM_SUCCESS_STATUS=1;


    /***
     * 固定价格
     */
    public static final Integer SERVICE_SYSTEM_FIXATION_TYPE=1;

    /***
     * 自由价格
     */
    public static final Integer SERVICE_SYSTEM_FREE_TYPE=2;


    /**
     * mqtt推送群组路径
     */
    public static final String  PUSH_GROUP_MESSAGE_PATH="sendMsg/pushGroupMsg";

    /**
     * mqtt推送单人路径
     */
    public static final String  PUSH_SINGLE_MESSAGE_PATH="sendMsg/pushSingleMsg";

    /**
     * Doctor and patient application codes form a pair whose values differ only in their suffix.
     */
    public static final String  DOCTOR_APPLICATION_CODE="EHOS_DOCTOR";

    public static final String  PATIENT_APPLICATION_CODE="EHOS_PATIENT";

    /**
     * 病历类型
     */
    public static final String CASE_HISTORY_CUSTOM_TYPE="order";

    /**
     * 病历卡片类型
     */
    public static final String CASE_HISTORY_CARD_TYPE="card";

    /**
     * 病历医生卡片
     */
    public static final String CASE_HISTORY_DOCTOR_CARD_TYPE="doctorCard";

    /**
     * 医嘱类型
     */
    public static final String MEDICAL_ADVICE_TYPE="advice";

    /**
     * 复诊类型
     */
    public static final String REVIEW_TYPE="review";

    /**
     * CA类型
     */
    public static final String CASE_ARC_TYPE="arc";

    /**
     * 开药订单信息
     */
    public static final String CASE_DRUG_TYPE="drug";

    /**
     * Another custom message type key in the same family as the card types above.
     */
    public static final String CASE_BOOKIN_TYPE="bookin";


    public static final String IM_SYSTEM_BUSINESS_CODE="zxzx";


    public static final String REFERRAL_CARD="referralCard";


    /**
     * 转诊消息标题
     */
    public static final String REFERRAL_CARD_TITLE="转诊提醒";

    /**
     * 转诊消息原因1
     */
    public static final String REFERRAL_CARD_REASON1="诊疗方向不匹配";
    /**
     * 转诊消息原因2
     */
    public static final String REFERRAL_CARD_REASON2="时间不合适";
    /**
     * 转诊消息原因3
     */
    public static final String REFERRAL_CARD_REASON3="当前咨询多";
    /**
     * 转诊消息原因4
     */
    public static final String REFERRAL_CARD_REASON4="患者选错医生";


    /**
     * The L suffix makes this a Long. The unit is not stated here; 1000 reads as one second only
     * where callers treat it as milliseconds.
     */
    public static final Long COMMON_DELAY_TIME=1000L;

    /**
     * TIME and REFERRAL_TIME are key names, not display text.
     */
    public static final String TIME="time";


    public static final String REFERRAL_TIME="referralTime";


    /**
     * REFRESH is 1 and NOT_REFRESH is 0; both are Integer objects, so compare them with equals.
     */
    public static final Integer REFRESH=1;

    public static final Integer NOT_REFRESH=0;
    public static final String CASE_DOCTOR_TYPE="treatmentCard";


    public static final String REFERRAL_COPY="referralCopy";


    public static final String RECOMM_SERVICE="recommService";


    /**
     * Unlike the camel-case keys around it, this value is upper case, and String.equals matching
     * is case-sensitive.
     */
    public static final String RECOMM_ARTICLE="ARTICLE";

    public static final String BG_RECORD_DRUG = "bgRecordAndDrug";

    public static final String BG_DRUG = "bgDrug";

    public static final String ZK_FB_CARD = "zkFbCard";



}
