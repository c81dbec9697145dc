package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * 费用类型（订单 fundType）
 */
public enum PlantTypeEnum {

    SELF_PAY("自费", 1),
    MEDICAL_INSURANCE("医保", 2),
    PROVINCE_MEDICAL_INSURANCE("省医保", 3),
    UNIFIED_MEDICAL_INSURANCE("医保统筹", 4),
    OTHER_MEDICAL_INSURANCE("其他医保", 9);

    private final String desc;
    private final Integer value;

    PlantTypeEnum(String desc, Integer value) {
        this.desc = desc;
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * 根据值取描述，未知值返回 null
     */
    public static String getDesc(Integer value) {
        if (value == null) {
            return null;
        }
        for (PlantTypeEnum e : values()) {
            if (value.equals(e.getValue())) {
                return e.getDesc();
            }
        }
        return null;
    }
}
