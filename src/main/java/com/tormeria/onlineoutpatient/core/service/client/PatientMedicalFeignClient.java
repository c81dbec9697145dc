/*
 * Exposes the patient dynamic medical API as a Feign client whose base address comes from
 * configuration.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.tormeria.sysinfocloudclient.PatientDynamicMedicalClient;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * Setting url bypasses lookup by name, so the sysinfocloud.patientDynamicMedical.url property must
 * be defined or the placeholder cannot resolve when the context starts.
 */
@FeignClient(name = "sysinfo-cloud-server",url = "${sysinfocloud.patientDynamicMedical.url}")
public interface PatientMedicalFeignClient extends PatientDynamicMedicalClient {
}
