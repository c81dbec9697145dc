/*
 * Records IM session logs: saveImSessionLog builds an ImSessionLogEntity from the given content,
 * admission id and doctor type, fills the fixed fields and inserts it through ImSessionLogMapper.
 * Nothing is returned to the caller, and the insert count only decides whether an info line is
 * logged.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.onlineoutpatient.common.model.ImSessionLogEntity;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.ImSessionLogMapper;
import com.tormeria.onlineoutpatient.core.service.UniformService;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;

import java.util.Date;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 统一的接口实现
 */
@Service
public class UniformServiceImpl implements UniformService {
    private static Logger logger = LoggerFactory.getLogger(UniformServiceImpl.class);

    @Resource
    private ImSessionLogMapper imSessionLogMapper;

    /**
     * 保存IM会话日志
     *
     * @param param 入参参数
     * @param admId
     */
    @Override
    public void saveImSessionLog(String param, String admId, Integer doctorType) {
        ImSessionLogEntity sessionLog = new ImSessionLogEntity();
        sessionLog.setAdmId(admId);
        sessionLog.setDoctorType(doctorType);
        sessionLog.setContent(param);
        // Each row starts with status 0, a fresh UUID id and the HOS service type; create and
        // update times come from two separate new Date() calls, so they can differ by a few
        // milliseconds.
        sessionLog.setStatus(0);
        sessionLog.setxId(UUIDUtil.getUUID());
        sessionLog.setServType(ServiceTypeEnum.HOS.getValue());
        sessionLog.setxCreateTime(new Date());
        sessionLog.setxUpdateTime(new Date());
        Integer count = imSessionLogMapper.insert(sessionLog);
        // The info line is written only when the insert count is positive; a zero count passes
        // without any log.
        if (count > 0) {
            logger.info("保存创建IM会话失败记录");
        }

    }
}
