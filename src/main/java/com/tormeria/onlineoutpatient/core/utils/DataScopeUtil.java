package com.tormeria.onlineoutpatient.core.utils;

import java.util.Arrays;

/**
 * 数据权限工具类
 */
public class DataScopeUtil {

    /**
     * 全院权限
     */
    private static final String ALL_HOSPITALS = "-1";

    /**
     * 所选医院(以逗号分隔)是否都在数据权限内
     *
     * @param scope       数据权限: 以逗号分隔的医院id, "-1" 为全院权限
     * @param hospitalIds 所选医院id, 以逗号分隔
     * @return true 代表都在数据权限内
     */
    public static boolean covers(String scope, String hospitalIds) {
        return scope != null && (ALL_HOSPITALS.equals(scope)
                || Arrays.asList(scope.split(",")).containsAll(Arrays.asList(hospitalIds.split(","))));
    }
}
