/*
 * Manages each doctor's service-configuration rows for the admin side. Both add entry points go
 * through insertDefaults, which creates one row per default service type (HOS and NOS) from the
 * configured defaults and skips any type the doctor already has. Update loads every row of the
 * doctor, rewrites the organ when one is given and stamps the update time. Query maps only the
 * oldest matching row to a response. Lookups always filter on doctor_id and add an organ_id filter
 * only when the organ code is non-blank, and the writing methods roll back on any exception.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.onlineoutpatient.common.dto.manager.doctor.DoctorServiceConfigReq;
import com.tormeria.onlineoutpatient.common.dto.manager.doctor.DoctorServiceConfigRes;
import com.tormeria.onlineoutpatient.common.dto.workService.GetDocServiceConfigReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.InquiryServiceConfigMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.service.ManagerDoctorService;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 后台管理：医生服务类型配置（inquiry_service_config）
 */
@Service
public class ManagerDoctorServiceImpl implements ManagerDoctorService {

    /**
     * 在线咨询 / 在线复诊 两种默认配置的服务类型
     */
    private static final List<ServiceTypeEnum> DEFAULT_SERVICE_TYPES = Arrays.asList(ServiceTypeEnum.HOS, ServiceTypeEnum.NOS);

    @Autowired
    private InquiryServiceConfigMapper inquiryServiceConfigMapper;

    /**
     * These defaults are copied into every row insertDefaults creates; each falls back to the
     * value after the colon when the property is unset, so price 0, both limits 999, serv time 24,
     * time unit 2 and status 1.
     */
    @Value("${inquiry.service-config.default.price:0}")
    private BigDecimal defaultPrice;
    @Value("${inquiry.service-config.default.daily-limit:999}")
    private Integer defaultDailyLimit;
    @Value("${inquiry.service-config.default.num-limit:999}")
    private Integer defaultNumLimit;
    @Value("${inquiry.service-config.default.serv-time:24}")
    private Integer defaultServTime;
    @Value("${inquiry.service-config.default.time-unit:2}")
    private Integer defaultTimeUnit;
    @Value("${inquiry.service-config.default.status:1}")
    private Integer defaultStatus;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResultData<String> addDoctorServiceConfig(DoctorServiceConfigReq request) {
        // A null or whitespace-only id is rejected before any query runs.
        if (StringUtils.isBlank(request.getDoctorId())) {
            return new ResultData<String>().error("医生id不能为空");
        }
        // Any existing row for the doctor (and organ, if given) blocks the whole add, even if only
        // one of the two default types is present; addDefuleServiceConfig is the path that fills a
        // single missing type.
        List<InquiryServiceConfigEntity> exists = listConfigs(request.getDoctorId(), request.getOrganCode());
        if (!exists.isEmpty()) {
            return new ResultData<String>().error("医生服务配置已存在");
        }
        // The count is the number of inserted rows, so it can be 0, 1 or 2.
        int count = insertDefaults(request.getDoctorId(), request.getOrganCode());
        return new ResultData<String>().success("新增医生服务配置" + count + "条");
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResultData<String> updateDoctorServiceConfig(DoctorServiceConfigReq request) {
        if (StringUtils.isBlank(request.getDoctorId())) {
            return new ResultData<String>().error("医生id不能为空");
        }
        // Passing null drops the organ filter, so all of the doctor's rows across every organ are
        // loaded and all of them are moved to the request's organ code.
        List<InquiryServiceConfigEntity> exists = listConfigs(request.getDoctorId(), null);
        if (exists.isEmpty()) {
            return new ResultData<String>().error("未查询到医生服务配置信息");
        }
        Date now = new Date();
        int rows = 0;
        for (InquiryServiceConfigEntity entity : exists) {
            // With a blank organ code the row keeps its organ, and the loop then only refreshes
            // the update time.
            if (StringUtils.isNotBlank(request.getOrganCode())) {
                entity.setOrganId(request.getOrganCode());
            }
            entity.setXUpdateTime(now);
            // updateById matches on the entity's id and returns affected rows; with two rows
            // updated the message reports 2.
            rows += inquiryServiceConfigMapper.updateById(entity);
        }
        return new ResultData<String>().success("修改医生服务配置" + rows + "条");
    }

    @Override
    public ResultData<DoctorServiceConfigRes> queryDoctorServiceConfig(GetDocServiceConfigReq request) {
        if (StringUtils.isBlank(request.getDoctorId())) {
            return new ResultData<DoctorServiceConfigRes>().error("医生id不能为空");
        }
        List<InquiryServiceConfigEntity> configs = listConfigs(request.getDoctorId(), request.getOrganCode());
        if (configs.isEmpty()) {
            return new ResultData<DoctorServiceConfigRes>().error("未查询到医生服务配置信息");
        }
        // Rows come back ordered by x_create_time ascending, so a doctor with both HOS and NOS
        // rows gets whichever was created first, and the other row is ignored.
        InquiryServiceConfigEntity entity = configs.get(0);
        DoctorServiceConfigRes res = new DoctorServiceConfigRes();
        res.setDoctorId(entity.getDoctorId());
        res.setServiceCode(entity.getServiceCode());
        res.setPrice(entity.getPrice());
        res.setStatus(entity.getStatus());
        // servType stays unset when no enum constant's code equals the row's service code.
        for (ServiceTypeEnum type : ServiceTypeEnum.values()) {
            if (type.getCode().equals(entity.getServiceCode())) {
                res.setServType(type.getValue());
                break;
            }
        }
        return new ResultData<DoctorServiceConfigRes>().success(res);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResultData<String> addDefuleServiceConfig(GetDocServiceConfigReq request) {
        if (StringUtils.isBlank(request.getDoctorId())) {
            return new ResultData<String>().error("医生id不能为空");
        }
        // Existing rows do not block here; only missing types are inserted, so 0 means both
        // default types already exist for the doctor and organ.
        int count = insertDefaults(request.getDoctorId(), request.getOrganCode());
        if (count == 0) {
            return new ResultData<String>().error("默认服务配置已存在");
        }
        return new ResultData<String>().success("新增默认服务配置" + count + "条");
    }

    /**
     * The conditional eq adds the organ_id condition only for a non-blank organId, so null or
     * blank means any organ.
     */
    private List<InquiryServiceConfigEntity> listConfigs(String doctorId, String organId) {
        return inquiryServiceConfigMapper.selectList(new QueryWrapper<InquiryServiceConfigEntity>()
                .eq("doctor_id", doctorId)
                .eq(StringUtils.isNotBlank(organId), "organ_id", organId)
                .orderByAsc("x_create_time"));
    }

    /**
     * 为医生补齐在线咨询/在线复诊的默认配置（已存在的服务类型不重复新增）
     */
    private int insertDefaults(String doctorId, String organId) {
        int count = 0;
        Date now = new Date();
        // The existence check is per type: a doctor who already has only NOS gets just a HOS row
        // and the method returns 1.
        for (ServiceTypeEnum type : DEFAULT_SERVICE_TYPES) {
            Integer exists = inquiryServiceConfigMapper.selectCount(new QueryWrapper<InquiryServiceConfigEntity>()
                    .eq("doctor_id", doctorId)
                    .eq(StringUtils.isNotBlank(organId), "organ_id", organId)
                    .eq("service_code", type.getCode()));
            // selectCount returns a boxed Integer, so null is treated the same as zero.
            if (exists != null && exists > 0) {
                continue;
            }
            InquiryServiceConfigEntity entity = new InquiryServiceConfigEntity();
            entity.setXCreateTime(now);
            entity.setXUpdateTime(now);
            entity.setDoctorId(doctorId);
            // The organ is stored exactly as passed, which may be null or blank when the request
            // gave none.
            entity.setOrganId(organId);
            entity.setServiceCode(type.getCode());
            entity.setPrice(defaultPrice);
            entity.setDailyLimit(defaultDailyLimit);
            entity.setNumLimit(defaultNumLimit);
            entity.setServTime(defaultServTime);
            entity.setTimeUnit(defaultTimeUnit);
            entity.setStatus(defaultStatus);
            // insert returns the affected-row count, normally 1 per missing type.
            count += inquiryServiceConfigMapper.insert(entity);
        }
        return count;
    }
}
