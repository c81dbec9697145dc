/*
 * Shared dictionary values and settings: gender keys with their labels, status codes, a page size,
 * the payment system's success code, doctor and patient type codes, a default satisfaction score,
 * inquiry timing numbers, notification titles, and sort and period codes. The fields are plain
 * public static final values, and the class has no methods or state.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

/**
 * The notification titles further down repeat text found in ApppushTitleConstants as separate
 * fields, so they must be kept in step by hand.
 */
public class CommonConstants {
    /**
     * 性别字典 Key:男
     */
    public static final Integer GENDER_MALE_KEY = 1;
    /**
     * 性别字典 Value:男
     */
    public static final String GENDER_MALE_DESC = "男";
    /**
     * 性别字典 Key:女
     */
    public static final Integer GENDER_FAMALE_KEY = 2;
    /**
     * 性别字典 Value:女
     */
    public static final String GENDER_FAMALE_DESC = "女";

    /**
     * 性别字典 未知
     */
    public static final String GENDER_UNKNOWN_DESC = "未知";
    /**
     * 状态码 无效
     */
    public static final Integer STATUS_INVALID = 0;
    /**
     * 状态码 有效
     */
    public static final Integer STATUS_VALID = 1;
    /**
     * A third status value beside STATUS_INVALID (0) and STATUS_VALID (1). All three are boxed
     * Integers, so compare them with equals, e.g. STATUS_NOTVALID.equals(status) for a status of
     * -1.
     */
    public static final Integer STATUS_NOTVALID = -1;

    /**
     * A boxed Integer, so it unboxes when used in arithmetic, such as an offset of (page - 1) *
     * 10.
     */
    public static final Integer PAGE_SIZE = 10;

    /**
     * 支付系统响应成功 code
     */
    public static final Integer PAY_SYSTEM_SUCCESS_CODE = 200;

    /**
     * 医生个人身份类型:个人
     */
    public static final String DOCTOR_TYPE_PERSONAL = "个人";
    /**
     * 医生类型: 1-个人
     */
    public static final Integer DOCTOR_TYPE = 1;

    /**
     * 患者个人类型: 1-个人
     */
    public static final Integer PATIENT_TYPE = 1;

    /**
     * 评价默认满意度
     */
    public static final double SATISFACTION = 5;
    /**
     * 结束时间1
     */
    public static final int INQUIRY_END_PRE = 3;
    /**
     * 结束时间2
     */
    public static final int INQUIRY_END_TIME = 180;
    /**
     * 结束时间3
     */
    public static final int TENMINT_TIME = 600;

    /**
     * A primitive int like the three timing values above, whereas most other numeric fields here
     * are boxed Integers.
     */
    public static final int IM_CURRENT_NUM = 3;

    /** 消息通知标题 */

    /***
     * 患者消息提醒通用标题
     */
    public static final String PATIENT_DOCTOR_OVERTIME_TITLE = "医生超时未接待";

    /***
     * 候诊提醒通用标题
     */
    public static final String PATIENT_WAITE_REMIND_TITLE = "候诊提醒";

    /**
     * 医生开具视频问诊提醒
     */
    public static final String PATIENT_VIDEO_INQUIRY_TITLE = "医生邀请您视频问诊";

    /**
     * 医生拒绝问诊提醒
     */
    public static final String PATIENT_DOCTOR_REFUSE_TITLE = "医生拒绝问诊";

    /**
     * 医院名称缓存key
     */
    public static final String HOS_NAME = "hos_name";

    /**
     * 响应data
     */
    public static final String DATA = "data";

    /**
     * 升序
     */
    public static final String ASC = "1";
    /**
     * 降序
     */
    public static final String DESC = "2";

    /**
     * 时间类型：1-日，2-周，3-月
     */
    public static final String DAY_TYPE ="1";
    /**
     * The period codes are the strings "1" to "3", so a period read as text matches with equals,
     * but an Integer 2 would not equal WEEK_TYPE.
     */
    public static final String WEEK_TYPE ="2";
    public static final String MONTH_TYPE ="3";

    public static final String HIS_URL = "";

    /**
     * 订单 keep_order 标记：取消复诊预约已成功，不再重试
     */
    public static final Integer FAMALE_KEY = 0;
}
