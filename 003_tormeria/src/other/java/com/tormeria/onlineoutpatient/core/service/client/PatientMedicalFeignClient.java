/*
 * Exposes the inherited PatientDynamicMedicalClient calls as a Feign HTTP client rooted at the
 * cloudSysInfoUrl property plus /patientDynamicMedical.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.tormeria.sysinfocloudclient.PatientDynamicMedicalClient;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "sysinfo-cloud-server", url = "${cloudSysInfoUrl}/patientDynamicMedical")
public interface PatientMedicalFeignClient extends PatientDynamicMedicalClient {
}
