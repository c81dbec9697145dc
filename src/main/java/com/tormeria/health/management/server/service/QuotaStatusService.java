/*
 * Works out the warning status of an uploaded measurement from the limits stored for a quota id.
 * The result is 0 for normal or when it cannot be judged, 1 for below the lower limit and 2 for
 * above the upper limit. getQuotaStatus loads the limits through the mapper and runs the lower
 * check first. The upper check runs only while the status is still 0.
 */
package com.tormeria.health.management.server.service;

import com.tormeria.health.management.server.entity.ChronicQuotaEntity;
import com.tormeria.health.management.server.mapper.ChronicQuotaMapper;

import java.math.BigDecimal;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class QuotaStatusService {

    private static final Logger log = LoggerFactory.getLogger(QuotaStatusService.class);

    @Autowired
    private ChronicQuotaMapper chronicQuotaMapper;


    public Integer getQuotaStatus(Integer quotaId, String quotaValue) {
        Integer quotaStatus = 0;
        if (Objects.isNull(quotaId) || StringUtils.isEmpty(quotaValue)) {
            log.error("判断上传数据的预警状态参数异常,quotaId={},quotaValue={}", quotaId, quotaValue);
            return quotaStatus;
        }
        ChronicQuotaEntity quotaEntity = chronicQuotaMapper.selectByPrimaryKey(quotaId);
        if (Objects.isNull(quotaEntity)) {
            log.error("预警设置为空,quotaId={}", quotaId);
            return quotaStatus;
        }
        if (!StringUtils.isEmpty(quotaEntity.getQuotaLowerLimit())) {
            quotaStatus = compareQuotaLower(quotaValue, quotaEntity.getQuotaLowerLimit());
            log.info("quotaId={},quotaValue={},预警下限状态: {}", quotaId, quotaValue, quotaStatus);
        }
        // The upper limit is checked only while the status is still 0, so a value below the lower
        // limit stays 1 even when an upper limit is also set.
        if (quotaStatus == 0 && !StringUtils.isEmpty(quotaEntity.getQuotaUpperLimit())) {
            quotaStatus = compareQuotaUpper(quotaValue, quotaEntity.getQuotaUpperLimit());
            log.info("quotaId={},quotaValue={},预警上限限状态: {}", quotaId, quotaValue, quotaStatus);
        }
        return quotaStatus;
    }

    /**
     * 比较<
     */
    private Integer compareQuotaLower(String quotaValue, String settingValue) {
        // Both strings are parsed as BigDecimal, so a non-numeric value or limit throws
        // NumberFormatException instead of returning 0. compareTo ignores scale, so 5.0 and 5
        // compare equal.
        int result = new BigDecimal(quotaValue).compareTo(new BigDecimal(settingValue));
        Integer quotaStatus = 0;
        if (result < 0) {
            quotaStatus = 1;
        }
        return quotaStatus;
    }


    /**
     * 比较>
     */
    private Integer compareQuotaUpper(String quotaValue, String settingValue) {
        // A value equal to the limit counts as normal; only a strictly greater value, e.g. 8.1
        // against 8.0, gives 2.
        int result = new BigDecimal(quotaValue).compareTo(new BigDecimal(settingValue));
        Integer quotaStatus = 0;
        if (result > 0) {
            quotaStatus = 2;
        }
        return quotaStatus;
    }
}
