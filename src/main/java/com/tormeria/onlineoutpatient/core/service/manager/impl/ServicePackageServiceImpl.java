/*
 * Manages service package records through ServicePackageMapper. It lists a doctor's and organ's
 * packages split by status, creates and updates packages with a derived service time, addition fee
 * and total price, deletes them, and switches their status. Create, update and delete run in
 * transactions that roll back on any exception, while enable and disable read and rewrite the
 * entity without one. New packages start in draft status, and the listing reports draft packages
 * among the disabled ones until they are enabled.
 */
package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.tormeria.onlineoutpatient.common.dto.servpackage.manager.FetchPackageListReq;
import com.tormeria.onlineoutpatient.common.manager.CreatePackageReq;
import com.tormeria.onlineoutpatient.common.manager.FetchPackageListRes;
import com.tormeria.onlineoutpatient.common.manager.UpdatePackageReq;
import com.tormeria.onlineoutpatient.common.model.ServicePackageEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.ServicePackageInfo;
import com.tormeria.onlineoutpatient.core.common.constants.ServicePackageConstants;
import com.tormeria.onlineoutpatient.core.dao.ServicePackageMapper;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.service.manager.ServicePackageService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The bean is registered under an explicit name because the servicepkg package declares another
 * interface with the same simple name, ServicePackageService.
 */
@Service("managerServicePackageService")
public class ServicePackageServiceImpl implements ServicePackageService {


    @Resource
    private ServicePackageMapper servicePackageMapper;

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public ResultData<FetchPackageListRes> fetchPackageList(FetchPackageListReq param) {
        // The third filter argument is passed as null, so packages of every status come back and
        // are split by status below.
        List<ServicePackageInfo> packageInfoList = servicePackageMapper.fetchPackageList(param.getDoctorId(),param.getOrganId(),null);
        // An empty result returns an error ResultData instead of a response with two empty lists.
        if (packageInfoList.isEmpty()) {
            return new ResultData().error("查询无记录");
        }

        // Packages are grouped by status so that each status list can be read from the map; a
        // status that has no packages has no key and reads as null.
        Map<Integer, List<ServicePackageInfo>> map = packageInfoList.stream().
                collect(Collectors.groupingBy(ServicePackageInfo::getStatus));
        if (map == null || map.isEmpty()) {
            return new ResultData().error("查询数据异常");
        }

        FetchPackageListRes data = new FetchPackageListRes();
        data.setAvailableList(map.get(ServicePackageConstants.SERVICE_ENABLE_STATUS));

        List<ServicePackageInfo> enabledList = map.get(ServicePackageConstants.SERVICE_ENABLE_STATUS);
        List<ServicePackageInfo> disabledList = map.get(ServicePackageConstants.SERVICE_DISABLE_STATUS);
        List<ServicePackageInfo> draftList = map.get(ServicePackageConstants.SERVICE_DRAFT_STATUS);

        // Missing groups are replaced with empty lists so that the addAll call and the response
        // never see null.
        if (enabledList == null) {
            enabledList = new ArrayList<>();
        }

        if (disabledList == null) {
            disabledList = new ArrayList<>();
        }

        if (draftList == null) {
            draftList = new ArrayList<>();
        }
        // Draft packages are appended to the disabled group, so the caller gets only two lists:
        // enabled packages and everything else.
        disabledList.addAll(draftList);


        data.setAvailableList(enabledList);
        data.setDisabledList(disabledList);
        return new ResultData().success(data);
    }


    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public ResultData<Object> createPackage(CreatePackageReq param) {
        ServicePackageEntity entity = new ServicePackageEntity();
        //复制属性
        BeanUtils.copyProperties(param, entity);
        // Every new package starts with zero sales and in draft status, so it stays out of the
        // available list until enablePackage is called.
        entity.setSales(0);
        entity.setStatus(ServicePackageConstants.SERVICE_DRAFT_STATUS);
        //计算ServTime字段(服务周期)
        Integer serviceTime = this.getServiceTime(param.getDuration(), param.getDurationUnit());
        if (serviceTime == null) {
            logger.error("周期计算出错->duration:{},durationUnit:{}", param.getDuration(),param.getDurationUnit());
            // Throwing here, rather than returning an error, happens before the insert and rolls
            // back the transaction.
            throw new BusinessException("周期计算异常");
        }
        entity.setServTime(serviceTime);


        //计算additionFee (加成金额)
        BigDecimal additionFee = this.getPackageAdditionFeeInfo(param.getPrice(), param.getAdditionFeePercent());
        entity.setAdditionFee(additionFee);

        //totalPrice(总金额)
        entity.setTotalPrice(param.getPrice().add(additionFee));


        servicePackageMapper.insert(entity);
        return new ResultData().success();
    }

    /***
     * 获取服务周期
     * @param duration
     * @param durationUnit
     * @return
     */
    private Integer getServiceTime(Integer duration,Integer durationUnit){
        // Returning null for missing input or an unknown unit makes the callers throw
        // BusinessException.
        if(duration == null || durationUnit == null){
            return null;
        }
        // The duration is scaled by a factor chosen by the unit code: 8760 for 1, 720 for 2, 24
        // for 3, and 1 for 4. For example, duration 2 with unit 3 gives 48.
        switch (durationUnit){
            case 1:
                return duration * 8760;
            case 2:
                return duration * 720;
            case 3:
                return duration * 24;
            case 4:
                return duration;
                default:
                    return null;
        }
    }


    /**
     * 获取加成金额
     * @param price 价格
     * @param additionFeePercent 加成百分比
     * @return
     */
    private BigDecimal getPackageAdditionFeeInfo(BigDecimal price, BigDecimal additionFeePercent) {

        // The percent must lie in the range 0 to 1 inclusive and is a fraction, not a whole
        // number. For example, 0.15 passes while 15 throws.
        if (BigDecimal.valueOf(1).compareTo(additionFeePercent) < 0 || BigDecimal.ZERO.compareTo(additionFeePercent) > 0) {
            throw new BusinessException("加成百分比异常");
        }
        //保留两位小数四舍五入
        return price.multiply(additionFeePercent).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public ResultData<Object> updatePackage(UpdatePackageReq param) {
        // The stored entity is loaded first, so fields that the request does not copy over keep
        // their stored values.
        ServicePackageEntity entity = servicePackageMapper.selectOne(param.getPackageId());
        if (entity == null) {
            // An unknown id returns an error result without throwing, so nothing is written.
            return new ResultData().error("找不到对应服务包");
        }
        //复制属性
        BeanUtils.copyProperties(param, entity);
        // The service time, fee and total are recomputed from the request on every update, in the
        // same way as in createPackage.
        Integer serviceTime = this.getServiceTime(param.getDuration(),param.getDurationUnit());
        if (serviceTime == null) {
            logger.error("周期计算出错->duration:{},durationUnit:{}", param.getDuration(),param.getDurationUnit());
            throw new BusinessException("周期计算异常");
        }
        entity.setServTime(serviceTime);

        //计算additionFee (加成金额)
        BigDecimal additionFee = this.getPackageAdditionFeeInfo(param.getPrice(), param.getAdditionFeePercent());
        entity.setAdditionFee(additionFee);

        //totalPrice(总金额)
        entity.setTotalPrice(param.getPrice().add(additionFee));
        servicePackageMapper.update(entity);
        return new ResultData().success();
    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public ResultData<Object> deletePackage(String packageId) {
        int count = servicePackageMapper.delete(packageId);
        // Exactly one row must be deleted. Zero rows, or more than one, throws the exception,
        // which rolls back the delete.
        if (count != 1) {
            logger.error("删除专病服务包配置异常 ->packageId:{}",packageId);
            throw new BusinessException("删除数据异常");
        }
        logger.info("删除专病服务包配置 ->packageId:{}",packageId);
        return new ResultData().success();
    }

    @Override
    public ResultData<Object> enablePackage(String packageId) {
        ServicePackageEntity entity = servicePackageMapper.selectOne(packageId);
        if (entity == null) {
            return new ResultData().error("找不到对应服务包");
        }


        // The whole loaded entity is written back with only its status changed.
        entity.setStatus(ServicePackageConstants.SERVICE_ENABLE_STATUS);
        servicePackageMapper.update(entity);
        logger.info("上架专病服务包配置 -> packageId:{}",packageId);
        return new ResultData().success();
    }

    @Override
    public ResultData<Object> disablePackage(String packageId) {
        ServicePackageEntity entity = servicePackageMapper.selectOne(packageId);
        if (entity == null) {
            return new ResultData().error("找不到对应服务包");
        }

        entity.setStatus(ServicePackageConstants.SERVICE_DISABLE_STATUS);
        servicePackageMapper.update(entity);
        logger.info("下架专病服务包配置 -> packageId:{}",packageId);
        return new ResultData().success();
    }
}
