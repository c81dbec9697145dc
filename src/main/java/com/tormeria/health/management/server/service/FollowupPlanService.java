/*
 * Declares the services for followup plan templates: listing, creating, editing, deleting and
 * fetching a plan by id. It also covers statistics over plan orders, distribution records, and
 * order lists per plan. Doctor-patient relations and groups are listed so that plan orders can be
 * published to a whole group or to chosen patients, and both publish methods return a String.
 * Callers must handle FollowupPlanException from delete, save and edit, the only three methods
 * that declare it. Content reading and answer updates take the same request types as
 * FollowupPlanOrderDetailService but are declared separately here.
 */
package com.tormeria.health.management.server.service;

import com.tormeria.health.management.server.common.exception.FollowupPlanException;
import com.tormeria.health.management.server.dto.DistributionRecordDTO;
import com.tormeria.health.management.server.dto.FollowupPlanOrderListsDTO;
import com.tormeria.health.management.server.dto.FollowupPlanOrderStatisticsDTO;
import com.tormeria.health.management.server.dto.FollowupPlanOrderToStartStatisticsDTO;
import com.tormeria.health.management.server.dto.FollowupPlanStatisticsDTO;
import com.tormeria.health.management.server.entity.FollowupPlanProvideDetailEntity;
import com.tormeria.health.management.server.vo.DistributionRecordVO;
import com.tormeria.health.management.server.vo.DocPatientRelationRepVo;
import com.tormeria.health.management.server.vo.DocRelationGroupRespVo;
import com.tormeria.health.management.server.vo.EditFollowupPlanReqVo;
import com.tormeria.health.management.server.vo.FollowupPlanIdVo;
import com.tormeria.health.management.server.vo.FollowupPlanInfoResVo;
import com.tormeria.health.management.server.vo.FollowupPlanListResVo;
import com.tormeria.health.management.server.vo.FollowupPlanOrderStatisticsVO;
import com.tormeria.health.management.server.vo.FollowupPlanOrderToStartStatisticsVO;
import com.tormeria.health.management.server.vo.FollowupPlanReqVo;
import com.tormeria.health.management.server.vo.FollowupPlanStatisticsVO;
import com.tormeria.health.management.server.vo.GetFollowupContentReqVo;
import com.tormeria.health.management.server.vo.NewFollowupPlanReqVo;
import com.tormeria.health.management.server.vo.OrderByGroupVO;
import com.tormeria.health.management.server.vo.OrderByPatientVO;
import com.tormeria.health.management.server.vo.PatientByDoctorIdVO;
import com.tormeria.health.management.server.vo.PatientByGroupVO;
import com.tormeria.health.management.server.vo.UpdateContentValueReqVo;

import java.util.List;

/**
 * <p>
 * 随访计划大模板 服务类
 * </p>
 */
public interface FollowupPlanService {


    /**
     * 获取随访计划列表
     * @param reqVo
     * @return
     */
    FollowupPlanListResVo getFollowupPlanList(FollowupPlanReqVo reqVo);

    /**
     * 根据id删除指定随访计划
     * @param idVo
     * @throws FollowupPlanException
     */
    void deleteFollowupPlusById(FollowupPlanIdVo idVo) throws FollowupPlanException;

    /**
     * 新增随访计划
     * @param reqVo
     * @return
     */
    FollowupPlanIdVo saveFollowupPlus(NewFollowupPlanReqVo reqVo) throws FollowupPlanException;

    /**
     * 编辑随访计划
     * @param reqVo
     * @throws FollowupPlanException
     */
    void editFollowupPlus(EditFollowupPlanReqVo reqVo) throws FollowupPlanException;

    /**
     * 获取指定编号随访计划
     * @param followupListId
     * @return
     */
    FollowupPlanInfoResVo getFollowupPlusInfoById(String followupListId);

    /**
     * 获取随访计划订单接口统计
     * @param queryVO
     * @return
     */
    FollowupPlanOrderStatisticsDTO getFollowupPlanOrderStatistics(FollowupPlanOrderStatisticsVO queryVO);

    /**
     * 获取已经下发的随访计划
     * @param vo
     * @return
     */
    DistributionRecordDTO getDistributionRecord (DistributionRecordVO vo);

    /**
     * 获取某个随访计划的所有随访计划订单
     * @param queryVo
     * @return
     */
    FollowupPlanOrderListsDTO getFollowupPlanOrderLists(DistributionRecordVO queryVo);


    /**
     * 根据 patteerId 和 purpose 获取 随访计划订单列表统计数据
     * @param queryVO
     * @return
     */
    List<FollowupPlanStatisticsDTO> getFollowupPlanStatistics(FollowupPlanStatisticsVO queryVO);


    /**
     * 获取指定随访计划下的随访计划订单列表
     * @param queryVO
     * @return
     */
    FollowupPlanOrderListsDTO getFollowupPlanDetail(FollowupPlanStatisticsVO queryVO);

    /**
     * 开始随访计划接口
     * @param req
     * @return
     */
    List<DocPatientRelationRepVo> getPatientByDoctorId(PatientByDoctorIdVO req);

    /**
     * 获取医生与患者的群组列表
     * @param reqVO
     * @return
     */
    List<DocRelationGroupRespVo> getDocRelationGroupList(PatientByGroupVO reqVO);

    /**
     * 发布指定群组的随访计划
     * @param reqVO
     * @return
     */
    String saveFollowupPlanOrderByGroup(OrderByGroupVO reqVO);

    /**
     * 个性化发布随访计划
     * @param reqVO
     * @return
     */
    String saveFollowupPlanOrderByPatient(OrderByPatientVO reqVO);

    /**
     * Follows the pattern of getFollowupPlanStatistics: it takes a query object and returns a list
     * of statistics DTOs, here using the to-start request and result types.
     */
    List<FollowupPlanOrderToStartStatisticsDTO> getFollowupPlanOrderToStartStatistics(FollowupPlanOrderToStartStatisticsVO queryVO);

    /**
     * Takes the same GetFollowupContentReqVo as FollowupPlanOrderDetailService.getFollowupContent
     * but returns a FollowupPlanProvideDetailEntity instead of an order detail entity, so the two
     * results are not interchangeable for callers.
     */
    FollowupPlanProvideDetailEntity getFollowupContent(GetFollowupContentReqVo reqVo);
    /**
     * 修改内容项指定问题、指标、用药、文本的答案值
     * @param reqVo
     */
    void updateContentValue(UpdateContentValueReqVo reqVo);
}
