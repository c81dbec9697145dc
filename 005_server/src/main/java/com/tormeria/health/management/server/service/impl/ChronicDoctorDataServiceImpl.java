package com.tormeria.health.management.server.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.entity.ChronicReportInfoEntity;
import com.tormeria.health.management.server.entity.DocPatientReportLogEntity;
import com.tormeria.health.management.server.http.RemoteCall;
import com.tormeria.health.management.server.mapper.ChronicReportInfoMapper;
import com.tormeria.health.management.server.mapper.DocPatientReportLogMapper;
import com.tormeria.health.management.server.service.ChronicDoctorDataService;
import com.tormeria.health.management.server.vo.ChronicAlarmReqVO;
import com.tormeria.health.management.server.vo.ChronicDoctorReqVO;
import com.tormeria.health.management.server.vo.ChronicDoctorRsqVO;
import com.tormeria.health.management.server.vo.ChronicReqVO;
import com.tormeria.health.management.server.vo.PatientResVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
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
 * 慢病医生端数据Service实现类
 */
@Service
public class ChronicDoctorDataServiceImpl implements ChronicDoctorDataService {
    private static final Logger log = LoggerFactory.getLogger(ChronicDoctorDataServiceImpl.class);

    /**
     * 数据状态：待医生处理
     */
    private static final Integer STATUS_WAIT = 0;

    /**
     * 预警状态：偏低、偏高
     */
    private static final List<Integer> ALARM_STATUS = Arrays.asList(1, 2);

    @Autowired
    private ChronicReportInfoMapper chronicReportInfoMapper;

    @Autowired
    private DocPatientReportLogMapper docPatientReportLogMapper;

    @Autowired
    private RemoteCall remoteCall;

    /**
     * 医生的患者：云端按医生查询到的患者，加上已记录的医生-患者关联；请求中指定了患者则只取其中这些
     */
    private List<String> doctorPatientIds(ChronicDoctorReqVO reqVO) {
        Set<String> ids = new LinkedHashSet<>();
        if (null != reqVO.getDoctorId()) {
            String patientName = null == reqVO.getPatientName() ? "" : reqVO.getPatientName();
            List<ChronicDoctorRsqVO> remotePatients = remoteCall.getPatientList(reqVO.getAppCode(), patientName, reqVO.getDoctorId());
            if (!CollectionUtils.isEmpty(remotePatients)) {
                remotePatients.stream().map(ChronicDoctorRsqVO::getPatientId).filter(StringUtils::isNotBlank).forEach(ids::add);
            }
            if (StringUtils.isBlank(reqVO.getPatientName())) {
                docPatientReportLogMapper.selectList(new QueryWrapper<DocPatientReportLogEntity>()
                        .eq("doctor_id", String.valueOf(reqVO.getDoctorId())))
                        .forEach(l -> ids.add(l.getPatientId()));
            }
        }
        if (!CollectionUtils.isEmpty(reqVO.getPatientIds())) {
            ids.retainAll(reqVO.getPatientIds());
        }
        return new ArrayList<>(ids);
    }

    @Override
    public BaseResponse<PageResult<ChronicDoctorRsqVO>> getPatientDataList(ChronicDoctorReqVO reqVO) {
        if (null == reqVO || null == reqVO.getDoctorId()) {
            return BaseResponse.error("医生id不能为空");
        }
        List<String> patientIds = doctorPatientIds(reqVO);
        if (patientIds.isEmpty()) {
            return BaseResponse.success(emptyPage(reqVO));
        }
        Integer status = null == reqVO.getStatus() ? STATUS_WAIT : reqVO.getStatus();
        QueryWrapper<ChronicReportInfoEntity> wrapper = new QueryWrapper<ChronicReportInfoEntity>()
                .in("patient_id", patientIds)
                .eq("status", status)
                .eq(StringUtils.isNotBlank(reqVO.getAppCode()), "app_code", reqVO.getAppCode())
                .orderByDesc("report_time").orderByDesc("id");
        PageHelper.startPage(pageNum(reqVO), pageSize(reqVO));
        List<ChronicReportInfoEntity> list = chronicReportInfoMapper.selectList(wrapper);
        PageInfo<ChronicReportInfoEntity> pageInfo = new PageInfo<>(list);
        List<ChronicDoctorRsqVO> content = list.stream().map(e -> {
            ChronicDoctorRsqVO vo = new ChronicDoctorRsqVO();
            BeanUtils.copyProperties(e, vo);
            vo.setReportId(e.getId());
            return vo;
        }).collect(Collectors.toList());
        return BaseResponse.success(ChronicPatientDataServiceImpl.toPageResult(pageInfo, content));
    }

    @Override
    public BaseResponse setStatus(ChronicReqVO chronicReqVO) {
        if (null == chronicReqVO || CollectionUtils.isEmpty(chronicReqVO.getIds()) || null == chronicReqVO.getStatus()) {
            return BaseResponse.error("数据id和状态不能为空");
        }
        ChronicReportInfoEntity update = new ChronicReportInfoEntity();
        update.setStatus(chronicReqVO.getStatus());
        update.setUpdateTime(new Date());
        int rows = chronicReportInfoMapper.update(update, new UpdateWrapper<ChronicReportInfoEntity>().in("id", chronicReqVO.getIds()));
        log.info("慢病数据{}状态改为{},更新{}条", chronicReqVO.getIds(), chronicReqVO.getStatus(), rows);
        if (rows == 0) {
            return BaseResponse.error("未找到要处理的慢病数据");
        }
        return BaseResponse.success(rows);
    }

    @Override
    public BaseResponse<List<PatientResVO>> selectPatient(ChronicDoctorReqVO reqVO) {
        if (null == reqVO || (StringUtils.isBlank(reqVO.getOrganId()) && StringUtils.isBlank(reqVO.getAppCode()))) {
            return BaseResponse.error("机构id不能为空");
        }
        List<ChronicReportInfoEntity> patients = chronicReportInfoMapper.selectList(new QueryWrapper<ChronicReportInfoEntity>()
                .select("patient_id", "max(patient_name) as patient_name")
                .eq(StringUtils.isNotBlank(reqVO.getOrganId()), "organ_id", reqVO.getOrganId())
                .eq(StringUtils.isNotBlank(reqVO.getAppCode()), "app_code", reqVO.getAppCode())
                .like(StringUtils.isNotBlank(reqVO.getPatientName()), "patient_name", reqVO.getPatientName())
                .groupBy("patient_id"));
        List<PatientResVO> list = patients.stream().map(p -> {
            PatientResVO vo = new PatientResVO();
            vo.setPatientId(p.getPatientId());
            vo.setPatientName(p.getPatientName());
            return vo;
        }).collect(Collectors.toList());
        return BaseResponse.success(list);
    }

    /**
     * 保存医生筛选的患者（医生-患者关联记录），返回该医生已记录的全部患者id
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<List<String>> getSelectLog(ChronicDoctorReqVO docVo) {
        if (null == docVo || null == docVo.getDoctorId()) {
            return BaseResponse.error("医生id不能为空");
        }
        String doctorId = String.valueOf(docVo.getDoctorId());
        List<String> saved = docPatientReportLogMapper.selectList(new QueryWrapper<DocPatientReportLogEntity>()
                .eq("doctor_id", doctorId)).stream().map(DocPatientReportLogEntity::getPatientId).collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(docVo.getPatientIds())) {
            for (String patientId : new LinkedHashSet<>(docVo.getPatientIds())) {
                if (StringUtils.isBlank(patientId) || saved.contains(patientId)) {
                    continue;
                }
                DocPatientReportLogEntity entity = new DocPatientReportLogEntity();
                entity.setDoctorId(doctorId);
                entity.setPatientId(patientId);
                entity.setAppCode(docVo.getAppCode());
                entity.setCreateTime(new Date());
                docPatientReportLogMapper.insert(entity);
                saved.add(patientId);
            }
        }
        return BaseResponse.success(saved);
    }

    @Override
    public BaseResponse<PageResult<ChronicAlarmReqVO>> listAlarmData(ChronicDoctorReqVO reqVO) {
        if (null == reqVO || null == reqVO.getDoctorId()) {
            return BaseResponse.error("医生id不能为空");
        }
        List<String> patientIds = doctorPatientIds(reqVO);
        if (patientIds.isEmpty()) {
            return BaseResponse.success(emptyPage(reqVO));
        }
        QueryWrapper<ChronicReportInfoEntity> wrapper = new QueryWrapper<ChronicReportInfoEntity>()
                .in("patient_id", patientIds)
                .in("quota_status", ALARM_STATUS)
                .eq(null != reqVO.getStatus(), "status", reqVO.getStatus())
                .eq(StringUtils.isNotBlank(reqVO.getAppCode()), "app_code", reqVO.getAppCode())
                .orderByDesc("report_time").orderByDesc("id");
        PageHelper.startPage(pageNum(reqVO), pageSize(reqVO));
        List<ChronicReportInfoEntity> list = chronicReportInfoMapper.selectList(wrapper);
        PageInfo<ChronicReportInfoEntity> pageInfo = new PageInfo<>(list);
        List<ChronicAlarmReqVO> content = list.stream().map(e -> {
            ChronicAlarmReqVO vo = new ChronicAlarmReqVO();
            BeanUtils.copyProperties(e, vo);
            vo.setReportId(e.getId());
            return vo;
        }).collect(Collectors.toList());
        return BaseResponse.success(ChronicPatientDataServiceImpl.toPageResult(pageInfo, content));
    }

    private <T> PageResult<T> emptyPage(ChronicDoctorReqVO reqVO) {
        PageResult<T> result = new PageResult<>();
        result.setPageNum(pageNum(reqVO));
        result.setPageSize(pageSize(reqVO));
        result.setTotal(0);
        result.setTotalPages(0);
        result.setContent(new ArrayList<>());
        return result;
    }

    private static int pageNum(ChronicDoctorReqVO reqVO) {
        return null == reqVO.getPageNum() || reqVO.getPageNum() < 1 ? 1 : reqVO.getPageNum();
    }

    private static int pageSize(ChronicDoctorReqVO reqVO) {
        return null == reqVO.getPageSize() || reqVO.getPageSize() < 1 ? 10 : reqVO.getPageSize();
    }
}
