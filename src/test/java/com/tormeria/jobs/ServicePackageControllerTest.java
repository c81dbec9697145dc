package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /package (service packages): a patient's review of a package admission, stored in inquiry_reviews
 * under the organ found by its code (inquiry_organization).
 */
class ServicePackageControllerTest extends AppTestBase {

    private final String organId = "O" + uid();
    private final String organCode = "C" + uid();
    private final String admId = uid();

    @BeforeEach
    void givenTheOrgan() {
        jdbc.update("INSERT INTO inquiry_organization (x_id, organ_code, organ_name) VALUES (?, ?, 'Local First Hospital')", organId, organCode);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_reviews WHERE admid = ?", admId);
        jdbc.update("DELETE FROM inquiry_organization WHERE x_id = ?", organId);
    }

    private Map<?, ?> review(String doctorComment, int doctorScore) {
        Map<String, Object> body = new HashMap<>();
        body.put("admissionId", admId);
        body.put("organCode", organCode);
        body.put("doctorId", "501");
        body.put("patientId", "p-1");
        body.put("patientName", "Chen Jie");
        body.put("doctorComment", doctorComment);
        body.put("doctorScore", doctorScore);
        return rest.postForObject("/package/reviews/insert", body, Map.class);
    }

    @Test
    void reviewIsStoredUnderTheOrganOfItsCodeAndLaterUpdated() {
        Map<?, ?> res = review("very kind", 0);
        assertEquals("1", res.get("code"), String.valueOf(res.get("msg")));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM inquiry_reviews WHERE admid = ?", admId);
        assertEquals(organId, row.get("organ_id"));
        assertEquals("501", row.get("doctor_id"));
        assertEquals("very kind", row.get("doctor_comment"));
        assertEquals(1, ((Number) row.get("doctor_score")).intValue()); // a zero score counts as one star
        assertEquals("默认好评", row.get("app_comment"));
        assertEquals(5, ((Number) row.get("app_score")).intValue());
        assertEquals(1, ((Number) row.get("display")).intValue());

        assertEquals("1", review("changed my mind", 3).get("code"));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_reviews WHERE admid = ?", Integer.class, admId));
        assertEquals("changed my mind", jdbc.queryForObject("SELECT doctor_comment FROM inquiry_reviews WHERE admid = ?", String.class, admId));
    }

    /** A package of team 801 (doctor_type 2), as the package service leaves it; its admission's group and current doctor. */
    @Test
    void teamPackageAdmissionHasTheTeamsDoctorsAndItsManagerAsCurrentDoctor() {
        String pkg = uid();
        jdbc.update("INSERT INTO inquiry_package_admission (x_id, pkg_order_id, pkg_item_id, doctor_id, doctor_type, organ_id, patient_id, serv_time,"
                + " total_num, pkg_current_num, status) VALUES (?, ?, ?, '801', 2, '1001', 'p-1', 1440, 20, 1, 1)", pkg, pkg, pkg);
        try {
            Map<?, ?> res = rest.postForObject("/package/toinquiry", UserCenterTokens.as(UserCenterTokens.PATIENT_USER,
                    Map.of("pkgOrderId", pkg, "pkgItemId", pkg)), Map.class);
            assertEquals("1", res.get("code"), String.valueOf(res));
            String adm = (String) ((Map<?, ?>) res.get("data")).get("admId");
            // team 801: doctors 501 and 502, managed by 501
            assertEquals("501", jdbc.queryForObject("SELECT current_doctor_id FROM inquiry_admission WHERE x_id = ?", String.class, adm));
            assertEquals(List.of("501", "502"), jdbc.queryForList("SELECT doctor_id FROM team_doctor_info WHERE adm_id = ? ORDER BY doctor_id", String.class, adm));
        } finally {
            jdbc.update("DELETE FROM team_doctor_info WHERE adm_id IN (SELECT x_id FROM inquiry_admission WHERE package_id = ?)", pkg);
            jdbc.update("DELETE FROM inquiry_admission WHERE package_id = ?", pkg);
            jdbc.update("DELETE FROM inquiry_order WHERE package_id = ?", pkg);
            jdbc.update("DELETE FROM inquiry_package_admission WHERE x_id = ?", pkg);
        }
    }
}
