package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * REST handler /api/v1/inHospital: admissions and daily fee lists asked from the hospital's HIS front machine. The
 * requests name no organ code, so the default hospital's front machine (his_business_url, H1001) is asked: the HIS
 * stand-in holds two admissions for card CARD0001 and two fees of admission IH1 on 2024-03-02.
 */
class InHospitalControllerTest extends AppTestBase {

    @Test
    void admissionsOfACardAreListed() {
        Map<?, ?> admissions = rest.postForObject("/api/v1/inHospital/getInpAdmissionList", Map.of("cardNo", "CARD0001"), Map.class);
        assertEquals("1", admissions.get("code"));
        // Admissions come back in the HIS order, IH1 before IH2.
        assertEquals(List.of("IH1", "IH2"), ((List<?>) admissions.get("data")).stream().map(a -> ((Map<?, ?>) a).get("inHospNo")).toList());

        Map<?, ?> none = rest.postForObject("/api/v1/inHospital/getInpAdmissionList", Map.of("cardNo", "NO-SUCH-CARD"), Map.class);
        // An unknown card yields an empty list, not an error or null.
        assertEquals(List.of(), none.get("data"));
    }

    @Test
    void feesOfADayAreTotalledByType() {
        Map<?, ?> fees = rest.postForObject("/api/v1/inHospital/getHospitalOrderItems",
                Map.of("inHospNo", "IH1", "freeDate", "2024-03-02", "patientId", "p-1", "channelCode", "WECHAT"), Map.class);
        assertEquals("1", fees.get("code"), String.valueOf(fees.get("msg")));
        Map<?, ?> data = (Map<?, ?>) fees.get("data");
        // totalMoney sums the day's two fees. It is read through Number because JSON may give
        // Integer or Double.
        assertEquals(116.5, ((Number) data.get("totalMoney")).doubleValue());
        assertEquals(2, ((List<?>) data.get("ihHospitalOrderFreeTypeVoList")).size());

        Map<?, ?> noFees = rest.postForObject("/api/v1/inHospital/getHospitalOrderItems",
                Map.of("inHospNo", "IH1", "freeDate", "2024-03-09", "patientId", "p-1", "channelCode", "WECHAT"), Map.class);
        assertEquals("1", noFees.get("code"), String.valueOf(noFees.get("msg")));
        // A day without fees still succeeds, but leaves the total and type list null rather than
        // zero or empty.
        assertEquals(null, ((Map<?, ?>) noFees.get("data")).get("totalMoney"));
        assertEquals(null, ((Map<?, ?>) noFees.get("data")).get("ihHospitalOrderFreeTypeVoList"));
    }
}
