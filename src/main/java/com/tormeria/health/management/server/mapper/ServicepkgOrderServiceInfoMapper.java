/*
 * Declares MyBatis statements for the per-service rows of a service-package order: primary-key
 * CRUD, lookups by order id or follow-up id, and counters that raise or lower remaining uses.
 * Arguments are bound by @Param names that often differ from the Java names, such as id bound as
 * orderId.
 */
package com.tormeria.health.management.server.mapper;

import com.tormeria.health.management.server.entity.ServicepkgOrderServiceInfoEntity;
import com.tormeria.health.management.server.vo.ServicepkgOrderServiceCountVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ServicepkgOrderServiceInfoMapper {

    /**
     *  删除
     */
    int deleteByPrimaryKey(Long id);

    /**
     *  新增
     */
    int insertSelective(ServicepkgOrderServiceInfoEntity record);

    /**
     *  查询
     */
    ServicepkgOrderServiceInfoEntity selectByPrimaryKey(Long id);

    /**
     *  修改
     */
    int updateByPrimaryKeySelective(ServicepkgOrderServiceInfoEntity record);

    /**
     * id is bound as orderId.
     */
    List<ServicepkgOrderServiceInfoEntity> selectServicepkgOrderServiceListById(@Param("orderId") Long id);

    /**
     * Uses the same orderId binding and returns one aggregate row.
     */
    ServicepkgOrderServiceCountVo selectServicepkgOrderServiceCount(@Param("orderId") Long id);

    /**
     * 查询可用次数
     * @param id
     * @return
     */
    ServicepkgOrderServiceInfoEntity selectAvailableCount(Long id);

    /**
     * Binds id and serviceCategoryType, and the int is the count of affected rows.
     */
    int updateByOrderId(@Param("id") Long id, @Param("serviceCategoryType") Integer serviceCategoryType);

    ServicepkgOrderServiceInfoEntity selectOnlineAvailableCount(@Param("id") Long id,@Param("serviceCategoryType") Integer serviceCategoryType);

    /**
     * The result is a primitive int, so MyBatis throws if the statement yields null instead of
     * returning 0.
     */
    int selectHealthEducationCount(@Param("orderId") Long orderId,@Param("serviceCategoryType") Integer serviceCategoryType);

    /**
     * A return of 0 means no row matched, so nothing was incremented.
     */
    int increaseOnlineOutpatientCount(@Param("id") Long id,@Param("serviceCategoryType") Integer serviceCategoryType);

    /**
     * With one unannotated Long, any placeholder name works. The int is the count of affected
     * rows.
     */
    int decreaseOfflineServiceCount(Long id);

    /**
     * This is the counterpart of decreaseOfflineServiceCount for the same id.
     */
    int increaseOfflineServiceCount(Long id);

    /**
     * Binds id and category type as in selectOnlineAvailableCount, but returns every matching row.
     */
    List<ServicepkgOrderServiceInfoEntity> selectHealthEducationList(@Param("id") Long id, @Param("serviceCategoryType") Integer serviceCategoryType);

    /**
     * serviceStatus is bound as status, and followupPlanId is a String.
     */
    List<ServicepkgOrderServiceInfoEntity> selectByFollowupPlanId(@Param("followupPlanId") String followupPlanId,@Param("status") Integer serviceStatus);

    /**
     * 根据服务包订单id查询服务包详情
     * @param id
     * @return
     */
    List<ServicepkgOrderServiceInfoEntity> selectByServicepkgOrderId(Long id);

    /**
     * 根据订单id查询可使用的随访服务
     * @param followupOrderId
     * @return
     */
    List<ServicepkgOrderServiceInfoEntity> selectHealthFollowup(@Param("id") Long followupOrderId, @Param("statusList") List<Integer> statusList);

    /**
     * Takes the follow-up order id as a String.
     */
    List<ServicepkgOrderServiceInfoEntity> selectByFollowupPlanOrderId(String followupOrderId);

    List<ServicepkgOrderServiceInfoEntity> selectServicepkgOrderServiceByIdAndType(Long healthServicepkgOrderId, Integer followup);

    /**
     * 根据随访订单id查询服务包订单详情
     * @param followupOrderId
     * @return
     */
    ServicepkgOrderServiceInfoEntity selectServicepkgOrderId(@Param("followupOrderId") String followupOrderId);

    /**
     * 根据服务包订单id查询服务id
     * @param servicepkgOrderId
     * @return
     */
    List<ServicepkgOrderServiceInfoEntity> selectFollowupPlanOrderIdByServicepkgOrderId(@Param("servicepkgOrderId") Long servicepkgOrderId, @Param("serviceCategoryType") Integer serviceCategoryType);
}
