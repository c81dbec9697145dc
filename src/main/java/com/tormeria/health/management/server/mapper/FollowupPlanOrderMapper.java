package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.github.pagehelper.Page;
import com.tormeria.health.management.server.entity.FollowupPlanOrderEntity;
import com.tormeria.health.management.server.vo.FollowupPlanOrderListReqVo;
import com.tormeria.health.management.server.vo.GetFollowupPlanDoctorListReqVo;
import com.tormeria.health.management.server.vo.PatientFollowupPlanVO;

import org.apache.ibatis.annotations.Mapper;

/**
 * 随访订单 Mapper
 */
@Mapper
public interface FollowupPlanOrderMapper extends BaseMapper<FollowupPlanOrderEntity> {

    /**
     * 患者随访订单列表（PageHelper 分页）
     */
    Page<FollowupPlanOrderEntity> getFollowupPlanOrderListPage(FollowupPlanOrderListReqVo reqVo);

    /**
     * 按查询条件（含随访状态）统计随访订单数
     */
    Integer selectFollowTotal(FollowupPlanOrderListReqVo reqVo);

    /**
     * 医生端随访订单列表（PageHelper 分页）
     */
    Page<FollowupPlanOrderEntity> getFollowupPlanDoctorList(GetFollowupPlanDoctorListReqVo reqVo);

    /**
     * 某医生下某患者的随访计划列表（PageHelper 分页）
     */
    Page<PatientFollowupPlanVO> getPatientFollowupPlanList(GetFollowupPlanDoctorListReqVo reqVo);
}
