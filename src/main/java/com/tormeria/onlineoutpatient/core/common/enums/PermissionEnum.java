/*
 * Holds fixed prompt texts keyed by constant name. messageOf maps a name string back to its text
 * by a linear scan of values(), so a caller that has only the key string can still get the default
 * text.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 业务提示信息：常量名为国际化消息的 key（MessageUtils.get(XXX.name())），message 为缺省的中文提示
 */
public enum PermissionEnum {

    ANDROID_APP_PUSH_FAILED("安卓APP推送失败"),
    CANNOT_ADD_THE_SAME_GROUP_NAME("不能添加相同的分组名称"),
    CANNOT_MODIFY_SAME_NAME_OTHER_RECORDS("不能修改为与其他记录相同的名称"),
    CASE_INFORMATION_QUERY_FAILED("病例信息查询失败"),
    /**
     * Unlike the other constants, this text is a comma-separated list of five tag labels, so
     * splitting it on ',' yields five entries.
     */
    COMMENTTAGS("态度好,回复及时,解答专业,耐心细致,建议有帮助"),
    DELAY_SUCCESS("延时成功"),
    EXTENSION_FAILED_PLEASE_AGAIN_LATER("延时失败，请稍后再试"),
    EXTENSION_TIMES_HAVE_REACHED_UPPER_LIMIT("延时次数已达上限"),
    FAILED_TO_CANCEL_VISIT("取消就诊失败"),
    FAILED_TO_GET_ORDER_INFORMATION("获取订单信息失败"),
    FAILED_TO_MODIFY_VISIT_STATUS("修改就诊状态失败"),
    IM_SCHEDULING_FAILED("IM调度失败"),
    IOS_APP_PUSH_FAILED("IOS APP推送失败"),
    NETWORK_EXCEPTION_PLEASE_TRY_AGAIN_LATER("网络异常，请稍后再试"),
    NON_CLOSED_VISIT_RECORDS("非已结束的就诊记录"),
    NON_EXISTENT_VISIT_RECORDS("就诊记录不存在"),
    NON_EXTENDABLE_VISIT_STATUS("当前就诊状态不可延时"),
    NON_REJECTABLE_VISIT_RECORDS("当前就诊记录不可拒绝"),
    OPERATION_FAILED("操作失败"),
    ORDER_CAN_ONLY_BE_RECEIVED_WHEN_WAITING_FOR_RECEPTION("订单只有在待接诊状态下才能接诊"),
    PARAMETER_ERROR("参数错误"),
    QUERY_DOCTOR_ERROR("查询医生信息失败"),
    QUERY_SERVICE_CONFIGURATION_INFORMATION_HOSPITAL("查询医院服务配置信息失败"),
    QUERY_TYPE_QUERYTYPE_PARAMETER_ERROR("查询类型queryType参数错误"),
    STATUS_MODIFICATION_FAILED("状态修改失败"),
    VISIT_RECORD_AND_ORDER_CANNOT_BLANK_SAME_TIME("就诊记录和订单不能同时为空"),
    VISIT_RECORD_VERIFICATION_FAILED("就诊记录校验失败"),
    WRONG_BUSINESS_TYPE("业务类型错误");

    private final String message;

    PermissionEnum(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 按常量名取缺省提示，不是本枚举的常量名时返回 null
     */
    public static String messageOf(String name) {
        if (name == null) {
            return null;
        }
        // The match on name() is exact and case-sensitive: "PARAMETER_ERROR" returns its text,
        // while "parameter_error" falls through to null.
        for (PermissionEnum e : values()) {
            if (e.name().equals(name)) {
                return e.getMessage();
            }
        }
        return null;
    }
}
