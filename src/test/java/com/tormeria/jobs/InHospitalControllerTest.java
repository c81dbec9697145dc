package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * REST handler /api/v1/inHospital: admissions and daily fee lists asked from the hospital's HIS front machine. The
 * requests name no organ code, so no front machine (his_business_url) is found: the admission list answers empty and the
 * fee list answers the gateway's error.
 */
class InHospitalControllerTest extends AppTestBase {

    @Test
    void withoutAFrontMachineAdmissionsAreEmptyAndFeesAnError() {
        Map<?, ?> admissions = rest.postForObject("/api/v1/inHospital/getInpAdmissionList", Map.of("cardNo", "CARD0001"), Map.class);
        assertEquals("1", admissions.get("code"));
        assertEquals(List.of(), admissions.get("data"));

        Map<?, ?> fees = rest.postForObject("/api/v1/inHospital/getHospitalOrderItems",
                Map.of("inHospNo", "IH1", "freeDate", "2024-01-01", "patientId", "p-1", "channelCode", "WECHAT"), Map.class);
        assertEquals("0", fees.get("code"));
        assertEquals("java.lang.Exception: 获取前置机服务域名失败", fees.get("msg"));
    }
}
