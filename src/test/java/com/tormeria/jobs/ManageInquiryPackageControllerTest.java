/*
 * Tests package management: a package is created over HTTP, its stored row is checked, and it
 * moves from the disabled list to the available list once enabled. All rows belong to a fresh "D"
 * prefixed doctor and are deleted by that id after each test.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /manager/servicePackage: special-disease service packages of a doctor (inquiry_service_package):
 * created as drafts with the service time in hours and the addition fee, then put on / taken off sale.
 */
class ManageInquiryPackageControllerTest extends AppTestBase {

    private final String doctor = "D" + uid();

    /**
     * The percent is passed as text to keep it an exact BigDecimal; 200.00 for 2 days is fixed.
     */
    private Map<?, ?> create(String percent) {
        Map<String, Object> body = new HashMap<>();
        body.put("doctorId", doctor);
        body.put("organId", "1001");
        body.put("packageName", "Diabetes care");
        body.put("duration", 2);
        body.put("durationUnit", 3); // days
        body.put("price", new BigDecimal("200.00"));
        // The percent is a fraction of the price, so "0.15" means 15 %.
        body.put("additionFeePercent", new BigDecimal(percent));
        return rest.postForObject("/manager/servicePackage/create", body, Map.class);
    }

    private Map<?, ?> list() {
        return (Map<?, ?>) rest.postForObject("/manager/servicePackage/fetchList", Map.of("doctorId", doctor, "organId", "1001"), Map.class)
                .get("data");
    }

    /**
     * Reads packageId from the first entry of a list in the fetchList answer.
     */
    private static Object firstPackageId(Object list) {
        return ((Map<?, ?>) ((List<?>) list).get(0)).get("packageId");
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_service_package WHERE doctor_id = ?", doctor);
    }

    @Test
    void createdDraftGoesOnSaleWhenEnabled() {
        assertEquals("1", create("0.15").get("code"));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM inquiry_service_package WHERE doctor_id = ?", doctor);
        // A new package is stored as a draft, status 2.
        assertEquals(2, ((Number) row.get("status")).intValue());
        // Two days are stored in hours: 2 × 24 = 48.
        assertEquals(48, ((Number) row.get("serv_time")).intValue());
        // The addition fee is 200.00 × 0.15 = 30.00, and the total below is 200.00 + 30.00 =
        // 230.00; compareTo ignores scale.
        assertEquals(0, new BigDecimal("30.00").compareTo((BigDecimal) row.get("addition_fee")));
        assertEquals(0, new BigDecimal("230.00").compareTo((BigDecimal) row.get("total_price")));
        assertEquals(0, ((Number) row.get("sales")).intValue());

        Map<?, ?> drafts = list();
        // A draft appears only in disabledList.
        assertEquals(List.of(), drafts.get("availableList"));
        assertEquals(row.get("x_id"), firstPackageId(drafts.get("disabledList")));

        // enable takes the bare package id as the request body.
        assertEquals("1", rest.postForObject("/manager/servicePackage/enable", row.get("x_id"), Map.class).get("code"));
        assertEquals(row.get("x_id"), firstPackageId(list().get("availableList")));
    }

    @Test
    void additionPercentAboveOneIsRefusedAndNothingIsStored() {
        // "15" is above 1, so it is refused as a percentage.
        Map<?, ?> res = create("15");
        assertEquals("0", res.get("code"));
        assertEquals("加成百分比异常", res.get("msg"));
        // The refusal stores nothing for the doctor.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_service_package WHERE doctor_id = ?", Integer.class, doctor));
    }
}
