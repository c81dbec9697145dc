/*
 * Every night at 01:00, this scheduler loads all in-progress service-package orders and settles
 * those whose validity period has ended or whose services are used up. Orders that hold no online,
 * telephone, offline or customer-service items are checked only for expiry. The rest are judged by
 * expiry together with their total versus used service counts. Each order's status is rewritten by
 * order sequence, and app, mini-program or SMS notices are then handed to the shared task executor
 * so the nightly run does not wait on them.
 */
package com.tormeria.health.management.server.task;

import com.alibaba.fastjson.JSON;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceReqVo;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceRespVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.common.enums.ChannelEnum;
import com.tormeria.health.management.server.common.enums.ServicePkgOrderStatusEnum;
import com.tormeria.health.management.server.common.enums.ServicepkgServiceEnum;
import com.tormeria.health.management.server.common.enums.ServicepkgValidPeriodUnitEnum;
import com.tormeria.health.management.server.entity.ServicepkgOrderEntity;
import com.tormeria.health.management.server.entity.ServicepkgOrderServiceInfoEntity;
import com.tormeria.health.management.server.mapper.ServicepkgOrderMapper;
import com.tormeria.health.management.server.mapper.ServicepkgOrderServiceInfoMapper;
import com.tormeria.health.management.server.service.ShortMessageService;
import com.tormeria.health.management.server.service.SmallProgramPushService;
import com.tormeria.health.management.server.service.UmAndroidPushService;
import com.tormeria.health.management.server.service.UmIosPushService;
import com.tormeria.health.management.server.vo.ServicepkgOrderServiceCountVo;
import com.tormeria.usercenter.client.UserClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.task.TaskExecutor;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class ServicepkgOrderTask {

    private static final Logger log = LoggerFactory.getLogger(ServicepkgOrderTask.class);

    @Autowired
    private ServicepkgOrderMapper servicepkgOrderMapper;

    @Autowired
    private ServicepkgOrderServiceInfoMapper servicepkgOrderServiceInfoMapper;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private ShortMessageService shortMessageService;

    @Autowired
    private UmIosPushService umIosPushService;

    @Autowired
    private UmAndroidPushService umAndroidPushService;

    /**
     * This is compared with equals against the getExpired result, so only an exact -1 counts as
     * expired.
     */
    private final static Integer LESS = -1;

    @Autowired
    private UserClient userClient;

    /**
     * This runs the push and SMS calls off the scheduler thread, so exceptions thrown there do not
     * reach the loop that queued them.
     */
    @Autowired
    private TaskExecutor taskExecutor;

    /**
     * 获取下单用户最近登录的设备类型
     *
     * @param id 订单id
     * @return 设备类型
     */
    private String getDeviceType(Long id) {
        // This runs on an executor thread and reloads the order by id instead of using the
        // caller's entity.
        ServicepkgOrderEntity servicepkgOrderEntity = servicepkgOrderMapper.selectByPrimaryKey(id);
        // When the order or the device data is missing, it returns a fixed message string in place
        // of a device type. The caller acts only on values equal to the Android or iOS channel, so
        // any other result leads to the mini-program push alone.
        if (null == servicepkgOrderEntity) return "没有查询到订单";
        UserLastLoginDeviceReqVo userLastLoginDeviceReqVo = new UserLastLoginDeviceReqVo();
        userLastLoginDeviceReqVo.setUserId(servicepkgOrderEntity.getUserId());
        userLastLoginDeviceReqVo.setUserType((short) 0);
        log.info("获取设备入参userLastLoginDeviceReqVo:" + userLastLoginDeviceReqVo.toString());
        BaseResponse<UserLastLoginDeviceRespVo> userLastLoginDevice = userClient.getUserLastLoginDevice(userLastLoginDeviceReqVo);
        if (null == userLastLoginDevice.getData()) return "没有获取到用户的设备";
        log.info("获取设备返回值userLastLoginDevice" + userLastLoginDevice.getData().toString());
        String deviceType = userLastLoginDevice.getData().getDeviceType();
        return deviceType;
    }

    /**
     * 定时任务：每天凌晨1点执行
     */
    @Scheduled(cron = "0 00 01 ? * *")
    public void regularTimeExport() {
        Integer orderStatus = ServicePkgOrderStatusEnum.GOING.getValue();
        log.info("刷新时间:{}", new Date());
        // 只刷新进行中的订单
        List<ServicepkgOrderEntity> servicepkgOrderEntityList = servicepkgOrderMapper.selectOrderStatusList(orderStatus);
        log.info("servicepkgOrderEntityList:{}", servicepkgOrderEntityList.toString());
        if (CollectionUtils.isEmpty(servicepkgOrderEntityList)) {
            log.info("没有进行中的订单");
            return;
        }
        buildComplete(servicepkgOrderEntityList);
    }

    /**
     * 构建已完成：判断是否在有效期内
     *
     * @param servicepkgOrderEntityList 进行中的订单
     */
    private void buildComplete(List<ServicepkgOrderEntity> servicepkgOrderEntityList) {
        //只有健康宣教或随访的订单id集合
        List<Long> servicepkgOrderOnlyHealthOrFillowupIds = new ArrayList<>();
        //只含其他服务的订单id集合
        List<Long> servicepkgOrderOtherIds = new ArrayList<>();
        // An order joins the health-only group when the mapper returns no rows for it with these
        // four category values; otherwise it joins the other group.
        for (ServicepkgOrderEntity servicepkgOrderEntity : servicepkgOrderEntityList) {
            List<Integer> statusList = new ArrayList<>();
            statusList.add(ServicepkgServiceEnum.ONLINE_INQUIRY.getValue());
            statusList.add(ServicepkgServiceEnum.TELEPHONE_INQUIRY.getValue());
            statusList.add(ServicepkgServiceEnum.OFFLINE_SERVICE.getValue());
            statusList.add(ServicepkgServiceEnum.CUSTOMER_SERVICE.getValue());
            //查询出列表，不是健康宣教+人工随访的订单(其他订单)
            List<ServicepkgOrderServiceInfoEntity> servicepkgOrderServiceInfoList =
                    servicepkgOrderServiceInfoMapper.selectHealthFollowup(servicepkgOrderEntity.getId(), statusList);

            if (CollectionUtils.isEmpty(servicepkgOrderServiceInfoList)) {
                servicepkgOrderOnlyHealthOrFillowupIds.add(servicepkgOrderEntity.getId());
            } else {
                servicepkgOrderOtherIds.add(servicepkgOrderEntity.getId());
            }
        }
        log.info("只有健康宣教或者随访的订单id集合:" + JSON.toJSONString(servicepkgOrderOnlyHealthOrFillowupIds));
        log.info("只含其他服务的订单id集合:" + JSON.toJSONString(servicepkgOrderOtherIds));

        //只有健康宣教或者随访的订单处理
        servicepkgOrderOnlyHealthOrFillowupIds.stream().forEach(id -> {
            // Health-only orders are settled on expiry alone: an expired one becomes
            // not-used-expired whatever its usage, and an unexpired one is left unchanged.
            ServicepkgOrderEntity servicepkgOrder = servicepkgOrderMapper.selectByPrimaryKey(id);
            //获取失效时间，如果<0，即已失效
            Integer diffTime = getExpired(servicepkgOrder.getId());
            if (LESS.equals(diffTime)) {
                //修改状态为未使用的已过期
                servicepkgOrderMapper.updateByOrderSeq(servicepkgOrder.getOrderSeq(), ServicePkgOrderStatusEnum.NOT_USE_COMPLETED_EXPIRE.getValue());
            }
        });

        for (Long id : servicepkgOrderOtherIds) {
            ServicepkgOrderEntity servicepkgOrderEntity = servicepkgOrderMapper.selectByPrimaryKey(id);
            log.info("servicepkgOrderEntity:{}", servicepkgOrderEntity.toString());
            //获取生效时间，如果时间<0则过期
            Integer dateDifferent = getExpired(servicepkgOrderEntity.getId());
            //获取总数和已用数量
            ServicepkgOrderServiceCountVo servicepkgOrderServiceCount =
                    servicepkgOrderServiceInfoMapper.selectServicepkgOrderServiceCount(servicepkgOrderEntity.getId());
            log.info("servicepkgOrderServiceCount:{}", servicepkgOrderServiceCount.toString());
            // 总服务数
            Integer sumCount = servicepkgOrderServiceCount.getSumCount();
            // 已使用服务数
            Integer useCount = servicepkgOrderServiceCount.getUseCount();
            // The other group has four outcomes. Expired and fully used becomes completed with app
            // and mini-program notices. Expired with services left becomes not-used-expired with
            // an SMS. Unexpired and fully used becomes completed only when no health-education
            // items remain. Unexpired with services left is untouched until a later night.
            if (LESS.equals(dateDifferent)) {
                //==============已过期=================
                if (sumCount.equals(useCount)) {
                    log.info("======已过期且用完======");
                    servicepkgOrderMapper.updateByOrderSeq(servicepkgOrderEntity.getOrderSeq(), ServicePkgOrderStatusEnum.COMPLETED.getValue());
                    //已完成
                    taskExecutor.execute(()->{
                        // The device lookup happens inside the task. The update time handed to the
                        // mini-program push is the one loaded at the top of the loop, before the
                        // status change above was written.
                        String deviceType = getDeviceType(servicepkgOrderEntity.getId());
                        if(ChannelEnum.USER_ANDROID.getValue().equals(deviceType)){
                            //UMAndroid推送
                            umAndroidPushService.expireUMAndroidPush(servicepkgOrderEntity.getId());
                        }else if(ChannelEnum.USER_IOS.getValue().equals(deviceType)){
                            //IOS推送
                            umIosPushService.expireUmIosPush(servicepkgOrderEntity.getId());
                        }
                        //小程序推送：订单已完成
                        smallProgramPushService.completedPush(servicepkgOrderEntity.getId(), servicepkgOrderEntity.getUpdateTime());
                    });
                } else {
                    log.info("======已过期-没有用完======");
                    //修改状态为 未使用(过期)
                    servicepkgOrderMapper.updateByOrderSeq(servicepkgOrderEntity.getOrderSeq(), ServicePkgOrderStatusEnum.NOT_USE_COMPLETED_EXPIRE.getValue());
                    //已过期未使用，短信推送常用患者信息
                    taskExecutor.execute(()->shortMessageService.expiredPatientPatientSMSPush(servicepkgOrderEntity.getId()));
                }
            } else {
                //==============未过期=================
                if (useCount.equals(sumCount)) {
                    log.info("======未到期已用完======");
                    //已经用完了服务项
                    //判断是否还有健康宣教的服务项目没有使用，如果有就等，没有就执行已完成
                    Integer servicepkgCategoryType = ServicepkgServiceEnum.HEALTH_EDUCATION.getValue();

                    // Even with all counted services used, an order for which this query still
                    // returns health-education rows stays GOING. It is reconsidered each night
                    // until that list comes back empty or the order expires.
                    List<ServicepkgOrderServiceInfoEntity> servicepkgOrderServiceInfoList =
                            servicepkgOrderServiceInfoMapper.selectHealthEducationList(servicepkgOrderEntity.getId(), servicepkgCategoryType);
                    if (CollectionUtils.isEmpty(servicepkgOrderServiceInfoList)) {
                        //修改状态为 已完成
                        servicepkgOrderMapper.updateByOrderSeq(servicepkgOrderEntity.getOrderSeq(), ServicePkgOrderStatusEnum.COMPLETED.getValue());
                        //小程序消息推送
                        taskExecutor.execute(()->smallProgramPushService.completedPush(servicepkgOrderEntity.getId(),
                                servicepkgOrderEntity.getUpdateTime()));
                    }
                }
            }

        }
    }

    /**
     * 比较失效时间与当前时间
     *
     * @param id 订单id
     * @return -1:已过期
     */
    private Integer getExpired(Long id) {
        // Expiry is the audit time, or the pay time when no audit time is set, moved forward by
        // validPeriod in the unit named by validPeriodUnit; for example, 6 with the month unit
        // gives the base plus six months.
        ServicepkgOrderEntity servicepkgOrderEntity = servicepkgOrderMapper.selectByPrimaryKey(id);
        //有效期数值
        Integer validPeriod = servicepkgOrderEntity.getValidPeriod();
        //有效期单位
        String validPeriodUnit = servicepkgOrderEntity.getValidPeriodUnit();
        //有审核时间用审核时间，否则用支付时间
        Date reviewTime = Objects.nonNull(servicepkgOrderEntity.getAuditTime()) ? servicepkgOrderEntity.getAuditTime() : servicepkgOrderEntity.getPayTime();
        Calendar cal = Calendar.getInstance();
        cal.setTime(reviewTime);
        // The three unit checks are independent. A unit matching none of them leaves the base time
        // unchanged, so such an order counts as expired once its audit or pay time has passed.
        if (ServicepkgValidPeriodUnitEnum.YEAR.getDisplay().equals(validPeriodUnit)) {
            //加入有效期的年
            cal.add(Calendar.YEAR, validPeriod);
        }
        // Calendar clamps the day, so the 31st plus one month lands on the last day of a shorter
        // month.
        if (ServicepkgValidPeriodUnitEnum.MONTH.getDisplay().equals(validPeriodUnit)) {
            //加入有效期的月
            cal.add(Calendar.MONTH, validPeriod);
        }
        if (ServicepkgValidPeriodUnitEnum.DAY.getDisplay().equals(validPeriodUnit)) {
            //加入有效期的日
            cal.add(Calendar.DAY_OF_MONTH, validPeriod);
        }
        //计算失效时间
        Date useTime = cal.getTime();
        log.info("有效期useTime: " + useTime.getTime());
        //比较失效时间与当前时间
        Integer dateDifferent = useTime.compareTo(new Date());
        log.info("当前时间: " + System.currentTimeMillis());
        log.info("时间比dateDifferent: " + dateDifferent);
        return dateDifferent;
    }

}
