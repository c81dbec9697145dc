package com.tormeria.health.management.server.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.tormeria.framework.page.PageRequest;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.dto.ChronicDataDto;
import com.tormeria.health.management.server.entity.ChronicQuotaEntity;
import com.tormeria.health.management.server.entity.ChronicReportInfoEntity;
import com.tormeria.health.management.server.entity.DocPatientReportLogEntity;
import com.tormeria.health.management.server.http.RemoteCall;
import com.tormeria.health.management.server.mapper.ChronicQuotaMapper;
import com.tormeria.health.management.server.mapper.ChronicReportInfoMapper;
import com.tormeria.health.management.server.mapper.DocPatientReportLogMapper;
import com.tormeria.health.management.server.service.ChronicPatientDataService;
import com.tormeria.health.management.server.service.QuotaStatusService;
import com.tormeria.health.management.server.vo.ChronicDataRspVO;
import com.tormeria.health.management.server.vo.ChronicDataVO;
import com.tormeria.health.management.server.vo.ChronicPatientDataQuotaReqVO;
import com.tormeria.health.management.server.vo.ChronicPatientDataQuotaResDTO;
import com.tormeria.health.management.server.vo.ChronicPatientDataReqVO;
import com.tormeria.health.management.server.vo.ChronicPatientDataResDTO;
import com.tormeria.health.management.server.vo.ChronicQueryVO;
import com.tormeria.health.management.server.vo.ChronicUploadReqVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 慢病患者上传数据Service实现类（数据存于 chronic_report_info）
 */
@Service
public class ChronicPatientDataServiceImpl implements ChronicPatientDataService {
    private static final Logger log = LoggerFactory.getLogger(ChronicPatientDataServiceImpl.class);

    /**
     * 数据状态：待医生处理
     */
    private static final Integer STATUS_WAIT = 0;

    /**
     * 预警状态：正常
     */
    private static final Integer QUOTA_NORMAL = 0;

    @Autowired
    private ChronicReportInfoMapper chronicReportInfoMapper;

    @Autowired
    private ChronicQuotaMapper chronicQuotaMapper;

    @Autowired
    private DocPatientReportLogMapper docPatientReportLogMapper;

    @Autowired
    private QuotaStatusService quotaStatusService;

    @Autowired
    private RemoteCall remoteCall;

    /**
     * 慢病数据上传：逐项判断预警状态后保存，并记录患者关联的医生，供医生端查看
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse uploadChronicData(ChronicUploadReqVO reqVO) {
        if (null == reqVO || StringUtils.isBlank(reqVO.getPatientId()) || CollectionUtils.isEmpty(reqVO.getDataList())) {
            return BaseResponse.error("患者id和上传数据不能为空");
        }
        Date now = new Date();
        List<ChronicDataVO> saved = new ArrayList<>();
        for (ChronicDataVO data : reqVO.getDataList()) {
            if (null == data.getQuotaId() || StringUtils.isBlank(data.getQuotaValue())) {
                return BaseResponse.error("指标id和指标值不能为空");
            }
            ChronicQuotaEntity quota = chronicQuotaMapper.selectByPrimaryKey(data.getQuotaId());
            if (null == quota) {
                return BaseResponse.error("指标不存在,quotaId=" + data.getQuotaId());
            }
            Integer quotaStatus;
            try {
                quotaStatus = quotaStatusService.getQuotaStatus(data.getQuotaId(), data.getQuotaValue().trim());
            } catch (NumberFormatException e) {
                return BaseResponse.error("指标值必须为数字:" + data.getQuotaValue());
            }
            ChronicReportInfoEntity entity = new ChronicReportInfoEntity();
            entity.setPatientId(reqVO.getPatientId());
            entity.setPatientName(reqVO.getPatientName());
            entity.setAppCode(reqVO.getAppCode());
            entity.setOrganId(reqVO.getOrganId());
            entity.setQuotaId(data.getQuotaId());
            entity.setQuotaName(quota.getQuotaName());
            entity.setQuotaUnit(StringUtils.isNotBlank(data.getQuotaUnit()) ? data.getQuotaUnit() : quota.getQuotaUnit());
            entity.setQuotaValue(data.getQuotaValue().trim());
            entity.setQuotaStatus(quotaStatus);
            entity.setStatus(STATUS_WAIT);
            entity.setNewFlag(Boolean.TRUE);
            entity.setReportTime(null == data.getReportTime() ? now : data.getReportTime());
            entity.setCreateTime(now);
            entity.setUpdateTime(now);
            chronicReportInfoMapper.insert(entity);
            saved.add(toDataVo(entity));
        }
        linkDoctors(reqVO.getAppCode(), reqVO.getPatientId());
        log.info("患者{}上传慢病数据{}条", reqVO.getPatientId(), saved.size());
        return BaseResponse.success(saved);
    }

    /**
     * 记录患者的医生（远程查询），已有记录的不重复保存
     */
    private void linkDoctors(String appCode, String patientId) {
        if (!StringUtils.isNumeric(patientId)) {
            return;
        }
        List<DocPatientReportLogEntity> doctors = remoteCall.getDoctorList(appCode, Long.valueOf(patientId));
        if (CollectionUtils.isEmpty(doctors)) {
            log.info("患者{}没有关联的医生", patientId);
            return;
        }
        for (DocPatientReportLogEntity doctor : doctors) {
            if (StringUtils.isBlank(doctor.getDoctorId())) {
                continue;
            }
            Integer count = docPatientReportLogMapper.selectCount(new QueryWrapper<DocPatientReportLogEntity>()
                    .eq("doctor_id", doctor.getDoctorId()).eq("patient_id", patientId));
            if (null != count && count > 0) {
                continue;
            }
            DocPatientReportLogEntity logEntity = new DocPatientReportLogEntity();
            logEntity.setDoctorId(doctor.getDoctorId());
            logEntity.setPatientId(patientId);
            logEntity.setAppCode(appCode);
            logEntity.setCreateTime(new Date());
            docPatientReportLogMapper.insert(logEntity);
        }
    }

    @Override
    public BaseResponse<List<ChronicDataVO>> getLastData(String patientId) {
        if (StringUtils.isBlank(patientId)) {
            return BaseResponse.error("患者id不能为空");
        }
        return BaseResponse.success(lastDataOfPatient(patientId));
    }

    /**
     * 每个指标取最新一条
     */
    private List<ChronicDataVO> lastDataOfPatient(String patientId) {
        List<ChronicReportInfoEntity> all = chronicReportInfoMapper.selectList(new QueryWrapper<ChronicReportInfoEntity>()
                .eq("patient_id", patientId).orderByDesc("report_time").orderByDesc("id"));
        Map<Integer, ChronicReportInfoEntity> latest = new LinkedHashMap<>();
        for (ChronicReportInfoEntity e : all) {
            latest.putIfAbsent(e.getQuotaId(), e);
        }
        return latest.values().stream().map(this::toDataVo).collect(Collectors.toList());
    }

    @Override
    public PageResult<ChronicPatientDataResDTO> getPatientDataList(PageRequest<ChronicPatientDataReqVO> req) {
        ChronicPatientDataReqVO query = null == req.getQuery() ? new ChronicPatientDataReqVO() : req.getQuery();
        QueryWrapper<ChronicReportInfoEntity> wrapper = new QueryWrapper<ChronicReportInfoEntity>()
                .select("patient_id", "max(patient_name) as patient_name", "max(report_time) as report_time")
                .eq(StringUtils.isNotBlank(query.getAppCode()), "app_code", query.getAppCode())
                .eq(StringUtils.isNotBlank(query.getOrganId()), "organ_id", query.getOrganId())
                .eq(StringUtils.isNotBlank(query.getPatientId()), "patient_id", query.getPatientId())
                .like(StringUtils.isNotBlank(query.getPatientName()), "patient_name", query.getPatientName())
                .groupBy("patient_id")
                .orderByDesc("max(report_time)");
        PageHelper.startPage(req.getPageNum(), req.getPageSize());
        List<ChronicReportInfoEntity> patients = chronicReportInfoMapper.selectList(wrapper);
        PageInfo<ChronicReportInfoEntity> pageInfo = new PageInfo<>(patients);
        List<ChronicPatientDataResDTO> content = patients.stream()
                .map(p -> buildPatientData(p.getPatientId(), p.getPatientName(), p.getReportTime()))
                .collect(Collectors.toList());
        return toPageResult(pageInfo, content);
    }

    @Override
    public ChronicPatientDataResDTO getPatientDataDetails(ChronicPatientDataReqVO patientDataReqVO) throws Exception {
        if (null == patientDataReqVO || StringUtils.isBlank(patientDataReqVO.getPatientId())) {
            throw new Exception("患者id不能为空");
        }
        String patientId = patientDataReqVO.getPatientId();
        List<ChronicReportInfoEntity> last = chronicReportInfoMapper.selectList(new QueryWrapper<ChronicReportInfoEntity>()
                .eq("patient_id", patientId).orderByDesc("report_time").last("limit 1"));
        if (CollectionUtils.isEmpty(last)) {
            throw new Exception("未查询到该患者的慢病数据,patientId=" + patientId);
        }
        return buildPatientData(patientId, last.get(0).getPatientName(), last.get(0).getReportTime());
    }

    private ChronicPatientDataResDTO buildPatientData(String patientId, String patientName, Date lastReportTime) {
        ChronicPatientDataResDTO dto = new ChronicPatientDataResDTO();
        dto.setPatientId(patientId);
        dto.setPatientName(patientName);
        dto.setLastReportTime(lastReportTime);
        Integer alarmCount = chronicReportInfoMapper.selectCount(new QueryWrapper<ChronicReportInfoEntity>()
                .eq("patient_id", patientId).ne("quota_status", QUOTA_NORMAL));
        dto.setAlarmCount(null == alarmCount ? 0 : alarmCount);
        dto.setDataList(lastDataOfPatient(patientId));
        return dto;
    }

    @Override
    public PageResult<ChronicPatientDataQuotaResDTO> getPatientDataQuotaList(PageRequest<ChronicPatientDataQuotaReqVO> req) {
        ChronicPatientDataQuotaReqVO query = null == req.getQuery() ? new ChronicPatientDataQuotaReqVO() : req.getQuery();
        QueryWrapper<ChronicReportInfoEntity> wrapper = new QueryWrapper<ChronicReportInfoEntity>()
                .eq(StringUtils.isNotBlank(query.getAppCode()), "app_code", query.getAppCode())
                .eq(StringUtils.isNotBlank(query.getOrganId()), "organ_id", query.getOrganId())
                .eq(null != query.getQuotaId(), "quota_id", query.getQuotaId())
                .eq(null != query.getQuotaStatus(), "quota_status", query.getQuotaStatus())
                .orderByDesc("report_time");
        PageHelper.startPage(req.getPageNum(), req.getPageSize());
        List<ChronicReportInfoEntity> list = chronicReportInfoMapper.selectList(wrapper);
        PageInfo<ChronicReportInfoEntity> pageInfo = new PageInfo<>(list);
        List<ChronicPatientDataQuotaResDTO> content = list.stream().map(e -> {
            ChronicPatientDataQuotaResDTO dto = new ChronicPatientDataQuotaResDTO();
            BeanUtils.copyProperties(e, dto);
            return dto;
        }).collect(Collectors.toList());
        return toPageResult(pageInfo, content);
    }

    @Override
    public BaseResponse<PageResult<ChronicDataRspVO>> getAllPageData(ChronicQueryVO q) {
        if (null == q) {
            return BaseResponse.error("查询条件不能为空");
        }
        QueryWrapper<ChronicReportInfoEntity> wrapper = new QueryWrapper<ChronicReportInfoEntity>()
                .eq(StringUtils.isNotBlank(q.getPatientId()), "patient_id", q.getPatientId())
                .eq(StringUtils.isNotBlank(q.getAppCode()), "app_code", q.getAppCode())
                .eq(StringUtils.isNotBlank(q.getOrganId()), "organ_id", q.getOrganId())
                .eq(null != q.getQuotaId(), "quota_id", q.getQuotaId())
                .eq(null != q.getQuotaStatus(), "quota_status", q.getQuotaStatus())
                .eq(null != q.getStatus(), "status", q.getStatus())
                .ge(null != q.getStartTime(), "report_time", q.getStartTime())
                .le(null != q.getEndTime(), "report_time", q.getEndTime())
                .orderByDesc("report_time").orderByDesc("id");
        PageHelper.startPage(pageNum(q.getPageNum()), pageSize(q.getPageSize()));
        List<ChronicReportInfoEntity> list = chronicReportInfoMapper.selectList(wrapper);
        PageInfo<ChronicReportInfoEntity> pageInfo = new PageInfo<>(list);
        List<ChronicDataRspVO> content = list.stream().map(this::toRspVo).collect(Collectors.toList());
        return BaseResponse.success(toPageResult(pageInfo, content));
    }

    /**
     * 将数据标为已查看（is_new=false）
     */
    @Override
    public ChronicDataRspVO swapChronicData(ChronicDataDto chronicDataDto) {
        if (null == chronicDataDto || null == chronicDataDto.getId()) {
            throw new IllegalArgumentException("数据id不能为空");
        }
        ChronicReportInfoEntity entity = chronicReportInfoMapper.selectById(chronicDataDto.getId());
        if (null == entity) {
            throw new IllegalArgumentException("慢病数据不存在,id=" + chronicDataDto.getId());
        }
        entity.setNewFlag(Boolean.FALSE);
        entity.setUpdateTime(new Date());
        chronicReportInfoMapper.updateById(entity);
        return toRspVo(entity);
    }

    private ChronicDataVO toDataVo(ChronicReportInfoEntity e) {
        ChronicDataVO vo = new ChronicDataVO();
        BeanUtils.copyProperties(e, vo);
        return vo;
    }

    private ChronicDataRspVO toRspVo(ChronicReportInfoEntity e) {
        ChronicDataRspVO vo = new ChronicDataRspVO();
        BeanUtils.copyProperties(e, vo);
        return vo;
    }

    private static int pageNum(Integer pageNum) {
        return null == pageNum || pageNum < 1 ? 1 : pageNum;
    }

    private static int pageSize(Integer pageSize) {
        return null == pageSize || pageSize < 1 ? 10 : pageSize;
    }

    static <E, T> PageResult<T> toPageResult(PageInfo<E> pageInfo, List<T> content) {
        PageResult<T> result = new PageResult<>();
        result.setPageNum(pageInfo.getPageNum());
        result.setPageSize(pageInfo.getPageSize());
        result.setTotal((int) pageInfo.getTotal());
        result.setTotalPages(pageInfo.getPages());
        result.setContent(content);
        return result;
    }
}
