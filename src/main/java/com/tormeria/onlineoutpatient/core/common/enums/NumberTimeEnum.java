/*
 * Pairs each whole number from 1 to 15 with a fixed Long and resolves a number to its Long through
 * a static lookup. The Long never falls as the number rises, and some neighbours share one value,
 * such as 7 and 8 at 60000.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

import java.util.HashMap;
import java.util.Map;

public enum NumberTimeEnum {
    ONE(1, Long.valueOf("3000")),
    TWO(2, Long.valueOf("4000")),
    THREE(3,Long.valueOf("5000")),
    FOUR(4,Long.valueOf("6000")),
    FIVE(5,Long.valueOf("10000")),
    SIX(6,Long.valueOf("30000")),
    SEVEN(7,Long.valueOf("60000")),
    EIGHT(8,Long.valueOf("60000")),
    NINE(9,Long.valueOf("70000")),
    TEN(10,Long.valueOf("70000")),
    ELEVEN(11,Long.valueOf("80000")),
    TWELVE(12,Long.valueOf("120000")),
    THIRTEEN(13,Long.valueOf("120000")),
    FOURTEEN(14,Long.valueOf("180000")),
    FIFTEEN(15,Long.valueOf("180000"));

    private Integer value;

    private Long display;

    private static Map<Integer, NumberTimeEnum> valueMap = new HashMap<>();

    static {
        for (NumberTimeEnum item : NumberTimeEnum.values()) {
            valueMap.put(item.value, item);
        }
    }

    NumberTimeEnum(Integer value, Long display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return value;
    }

    public Long getDisplay() {
        return display;
    }

    /**
     * Scans the constants in declaration order and returns the Long of the first with a matching
     * value, so 6 gives 30000. The inputs 0, 16 and null match nothing and give null, because
     * equals on a non-null Integer is false for null.
     */
    public static Long getDisplay(Integer value) {
        for (NumberTimeEnum e : NumberTimeEnum.values()) {
            if (e.value.equals(value)) {
                return e.display;
            }
        }
        return null;
    }
}
