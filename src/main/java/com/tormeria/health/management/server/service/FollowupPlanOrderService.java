package com.tormeria.health.management.server.service;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.common.exception.FollowupPlanException;
import com.tormeria.health.management.server.vo.FollowupPlanOrderInfoPatReqVo;
import com.tormeria.health.management.server.vo.FollowupPlanOrderInfoPatResVo;
import com.tormeria.health.management.server.vo.FollowupPlanOrderListReqVo;
import com.tormeria.health.management.server.vo.FollowupPlanOrderListResVo;
import com.tormeria.health.management.server.vo.GetFollowupPlanDoctorListDetailReqVo;
import com.tormeria.health.management.server.vo.GetFollowupPlanDoctorListDetailResVo;
import com.tormeria.health.management.server.vo.GetFollowupPlanDoctorListReqVo;
import com.tormeria.health.management.server.vo.GetFollowupPlanDoctorListResVo;
import com.tormeria.health.management.server.vo.PatientFollowupPlanVO;
import com.tormeria.health.management.server.vo.UpdateFollowupPlanOrderReqVo;

/**
 * <p>
 * 任务订单随访计划表 服务类
 * </p>
 */
public interface FollowupPlanOrderService {

    /**
     * 获取任务订单随访计划表
     * @param reqVo
     * @return
     */
    FollowupPlanOrderListResVo getFollowupPlanOrderList(FollowupPlanOrderListReqVo reqVo);

    /**
     * 获取医生端计划列表
     * @param doctorReqVo
     * @return
     */
    PageResult<GetFollowupPlanDoctorListResVo> getFollowupPlanDoctorList(GetFollowupPlanDoctorListReqVo doctorReqVo);

    /**
     * 随访计划执行/设置随访计划时获取内容
     * @param reqVo
     * @return
     */
    GetFollowupPlanDoctorListDetailResVo getFollowupPlanDoctorListDetail(GetFollowupPlanDoctorListDetailReqVo reqVo);

    /**
     * 患者端订单的计划详情
     * @param patientReqVo
     * @return
     */
    FollowupPlanOrderInfoPatResVo getPatientFollowupPlanDetail(FollowupPlanOrderInfoPatReqVo patientReqVo);

    /**
     * 保存随访计划内容,修改随访订单状态（未执行->执行中/已执行）
     * @param reqVo
     */
    void updateFollowupPlanOrder(UpdateFollowupPlanOrderReqVo reqVo) throws FollowupPlanException;

    /**
     * 获取首页随访消息
     * @param reqVo
     * @return
     */
    BaseResponse<PageResult<PatientFollowupPlanVO>> getPatientFollowPlanOrder(GetFollowupPlanDoctorListReqVo reqVo);
}
