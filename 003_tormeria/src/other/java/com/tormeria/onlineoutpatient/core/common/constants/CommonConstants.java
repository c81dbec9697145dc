/*
 * Collects shared values for gender, record status, page size, the pay-system success code, rating
 * and timing thresholds, patient notice titles, response keys, and sort and period selectors. The
 * Integer fields are boxed rather than primitive, so they are not compile-time constants and
 * should be compared with equals. Autoboxing is only required to reuse objects from -128 to 127,
 * so two separately boxed 200 values for PAY_SYSTEM_SUCCESS_CODE can be unequal under ==.
 */
package com.tormeria.onlineoutpatient.core.common.constants;

public class CommonConstants {

    public static final Integer GENDER_MALE_KEY = 1;
    public static final String GENDER_MALE_DESC = "男";
    public static final Integer GENDER_FAMALE_KEY = 2;
    public static final String GENDER_FAMALE_DESC = "女";
    public static final String GENDER_UNKNOWN_DESC = "未知";
    /**
     * Record status uses 0 for invalid and 1 for valid. STATUS_NOTVALID at the end of the class is
     * a third value, -1.
     */
    public static final Integer STATUS_INVALID = 0;
    public static final Integer STATUS_VALID = 1;
    public static final Integer PAGE_SIZE = 10;
    public static final Integer PAY_SYSTEM_SUCCESS_CODE = 200;
    public static final String DOCTOR_TYPE_PERSONAL = "个人";

    //医护类型
    public static final Integer DOCTOR_TYPE = 1;

    //患者类型
    public static final Integer PATIENT_TYPE = 1;

    /**
     * The field is a double, so the literal 5 is widened to 5.0, and 9 / SATISFACTION yields 1.8
     * rather than the integer 1.
     */
    public static final double SATISFACTION = 5;

    //结束时预问诊医生响应人数得少于3,在fb的im监听里面 在患者发送消息后
    public static final int INQUIRY_END_PRE = 3;

    public static final int INQUIRY_END_TIME = 180;

    // 10分钟，单位秒
    public static final int TENMINT_TIME = 10 * 60;


    //IM消息发送者人数
    public static final int IM_CURRENT_NUM = 3;

    /**
     * 医生超时未接待提示标题
     */
    public static final String PATIENT_DOCTOR_OVERTIME_TITLE = "医生超时未接待";
    /**
     * 候诊提醒标题
     */
    public static final String PATIENT_WAITE_REMIND_TITLE = "候诊提醒";

    /**
     * 视频问诊请求标题
     */
    public static final String PATIENT_VIDEO_INQUIRY_TITLE = "医生邀请您视频问诊";

    /**
     * 医生拒绝接诊提示标题
     */
    public static final String PATIENT_DOCTOR_REFUSE_TITLE = "医生拒绝问诊";
    /**
     * 医院标识
     */
    public static final String HOS_NAME = "hos_name";
    /**
     * 返回数据对象data
     */
    public static final String DATA = "data";

    /**
     * 排序字段
     */
    public static final String ASC = "1";
    /**
     * The sort selectors are the strings "1" and "2", so match them with String.equals rather than
     * against the ints 1 and 2. The period types below follow the same rule.
     */
    public static final String DESC = "2";

    /**
     * 医生评价查询周期类型
     */
    public static final String DAY_TYPE = "1";
    public static final String WEEK_TYPE = "2";
    public static final String MONTH_TYPE = "3";

    public static final Integer STATUS_NOTVALID = -1;
}
