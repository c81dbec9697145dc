/*
 * Runs two daily cron jobs that reset doctors' office status in every service configuration row.
 * Each job loads the full table through getlist and saves only the rows whose status matches, one
 * updateById per row.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 排班医生办公状态定时器
 */
@Component
public class ScheduleDoctorOfficeStatus {

    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseInquiryServiceConfigService;

    /**
     * 凌晨一点半  办公状态 -1 改为 0
     */
    @Scheduled(cron = "0 30 1 ? * *")
    private void onlineSchedule() {
        // Spring cron fields are second, minute, hour, day-of-month, month, day-of-week, so this
        // runs at 01:30:00 every day. Only rows at -1 change, and rows at 1 wait for the noon job.
        final List<InquiryServiceConfigEntity> list = getlist();
        for (InquiryServiceConfigEntity inquiryServiceConfigEntity : list) {
            if (-1 == inquiryServiceConfigEntity.getOfficeStatus()){
                inquiryServiceConfigEntity.setOfficeStatus(0);
                baseInquiryServiceConfigService.updateById(inquiryServiceConfigEntity);
            }
        }
    }

    /**
     * 中午12点  办公状态 1 改为 0
     */
    @Scheduled(cron = "0 00 12 ? * *")
    private void offlineSchedule() {
        // Runs at 12:00:00 daily. Only rows at 1 are reset to 0, and rows at -1 are left for the
        // 01:30 job.
        final List<InquiryServiceConfigEntity> list = getlist();
        for (InquiryServiceConfigEntity inquiryServiceConfigEntity : list) {
            if (1 == inquiryServiceConfigEntity.getOfficeStatus()){
                inquiryServiceConfigEntity.setOfficeStatus(0);
                baseInquiryServiceConfigService.updateById(inquiryServiceConfigEntity);
            }
        }
    }



    private List<InquiryServiceConfigEntity> getlist() {
        // Unfiltered list() loads every configuration row, so the work grows with the table size.
        final List<InquiryServiceConfigEntity> list = baseInquiryServiceConfigService.list();
        return list;
    }

}
