package com.tormeria.health.management.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.tormeria.health.management.server.entity.PsPatient;

/**
 * <p>
 * 血压监测患者信息表 服务类
 * </p>
 */
public interface PsPatientService extends IService<PsPatient> {

}
