package com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords;

import com.tormeria.onlineoutpatient.core.business.FactorySuper;
import com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords.service.OfflineMedicalRecords;

import org.springframework.stereotype.Component;

/**
 * desc: 线下病历
 */
@Component
public class OfflineMedicalRecordsFactory extends FactorySuper<OfflineMedicalRecords> {
}
