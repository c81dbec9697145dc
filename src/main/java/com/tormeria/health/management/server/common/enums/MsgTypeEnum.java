/*
 * Message sender types, system (1) and user (2), with a lookup from code to label.
 */
package com.tormeria.health.management.server.common.enums;

public enum MsgTypeEnum {
    /** 消息发送类型 */
    SYSTEM_TYPE(1,"系统"),
    USER_TYPE(2,"用户");




    private Integer value;

    private String display;



    private MsgTypeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;

    }

    /**
     * 获取显示值根据数据库值
     *
     * @param value
     * @return
     */
    public static String getDisplayByValue(Integer value) {

        // Compares each constant's code with equals. A null or unknown code matches nothing and
        // yields an empty string rather than null, so getDisplayByValue(3) returns "".
        for (MsgTypeEnum msgTypeEnum : MsgTypeEnum.values()) {
            if (msgTypeEnum.getValue().equals(value)) {
                return msgTypeEnum.getDisplay();
            }
        }
        return "";
    }
    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }

}
