package com.tormeria.health.management.server.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.health.management.server.entity.UcPatientInfo;
import com.tormeria.health.management.server.mapper.UcPatientInfoMapper;
import com.tormeria.health.management.server.service.UcPatientInfoService;

import org.springframework.stereotype.Service;

/**
 * 用户中心就诊人信息服务：CRUD 由 MyBatis-Plus ServiceImpl 经 UcPatientInfoMapper 提供
 */
@Service
public class UcPatientInfoServiceImpl extends ServiceImpl<UcPatientInfoMapper, UcPatientInfo> implements UcPatientInfoService {
}
