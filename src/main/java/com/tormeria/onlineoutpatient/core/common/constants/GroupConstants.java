package com.tormeria.onlineoutpatient.core.common.constants;

/**
* @description： 分组常量类
*/
public class GroupConstants {

    /**
     * 未分组
     */
    public static final Integer UNASSIGNED_GROUP_KEY = 1;

    /**
     * 未分组组名
     */
    public static final String UNASSIGNED_GROUP_NAME = "未分组";

    /**
     * 自定义分组
     */
    public static final Integer CUSTOMIZE_GROUP_KEY = 2;

    /**
     * 团队分组
     */
    public static final Integer TEAM_GROUP_KEY = 3;

}
