/*
 * Inherits every field of GetFollowupPlanDoctorListResVo and adds none of its own.
 */
package com.tormeria.health.management.server.vo;

/**
 * 随访订单列表项：字段同 GetFollowupPlanDoctorListResVo
 */
public class FollowupPlanOrderListRes extends GetFollowupPlanDoctorListResVo {

    private static final long serialVersionUID = 1L;
}
