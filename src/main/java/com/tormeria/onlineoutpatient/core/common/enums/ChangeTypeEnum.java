/*
 * Names three kinds of data change, each with a number, a display name and an upper-case keyword,
 * and maps the number to either the name or the keyword.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * @Description:改变类型枚举
 */
public enum ChangeTypeEnum {

    INSERT(1, "新增", "INSERT"),
    UPDATE(2, "修改", "UPDATE"),
    DELETE(3, "删除", "DELETE");

    private Integer num;
    private String desc;
    private String value;

    ChangeTypeEnum(Integer num, String desc, String value) {
        this.num = num;
        this.desc = desc;
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getNum() {
        return num;
    }

    /**
     * Matches a number from 1 to 3 and returns its display name; null, negative or any other
     * number gives null.
     */
    public static String getDesc(Integer value) {
        if (value == null || value < 0) {
            return null;
        }
        ChangeTypeEnum[] values = ChangeTypeEnum.values();
        for (ChangeTypeEnum cardTypeEnum : values) {
            if (cardTypeEnum.getNum().equals(value)) {
                return cardTypeEnum.getDesc();
            }
        }
        return null;
    }

    /**
     * Matches the number the same way but rejects only null up front, then returns the keyword; 2
     * gives UPDATE, while 0 or 4 falls through the loop to null.
     */
    public static String getValue(Integer num) {
        if(num == null){
            return null;
        }
        ChangeTypeEnum[] values = ChangeTypeEnum.values();
        for (ChangeTypeEnum cardTypeEnum : values) {
            if (cardTypeEnum.getNum().equals(num)) {
                return cardTypeEnum.getValue();
            }
        }
        return null;
    }
}
