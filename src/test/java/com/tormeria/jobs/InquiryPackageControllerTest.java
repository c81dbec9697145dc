/*
 * Tests which package fetchList answers for a doctor: rows are inserted directly for a fresh
 * doctor id, fetched over HTTP and deleted by that id afterwards.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /servicePackage/fetchList: the doctor's best selling enabled package of inquiry_service_package. */
class InquiryPackageControllerTest extends AppTestBase {

    private final String doctor = "doc" + uid();

    /**
     * Status 1 marks an enabled package and 0 a disabled one; totalPrice may be null.
     */
    private String addPackage(String organ, int sales, int status, String price, String totalPrice) {
        String id = uid();
        jdbc.update("INSERT INTO inquiry_service_package (x_id, doctor_id, organ_id, package_name, price, total_price, sales, status) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?)", id, doctor, organ, "pkg" + id, price, totalPrice, sales, status);
        return id;
    }

    private Map<?, ?> fetch(String organId) {
        // A null organId is left out of the body, because Map.of rejects null values.
        return rest.postForObject("/servicePackage/fetchList", organId == null ? Map.of("doctorId", doctor)
                : Map.of("doctorId", doctor, "organId", organId), Map.class);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_service_package WHERE doctor_id = ?", doctor);
    }

    @Test
    void theBestSellingEnabledPackageOfTheOrganIsAnswered() {
        // The 50-sale package is disabled and the 80-sale one belongs to organ 2002, so among
        // enabled packages of 1001 the 9-sale one beats the 5-sale one.
        addPackage("1001", 5, 1, "10", null);
        String best = addPackage("1001", 9, 1, "20", "25");
        addPackage("1001", 50, 0, "30", null);
        addPackage("2002", 80, 1, "40", null);

        Map<?, ?> res = fetch("1001");
        assertEquals("1", res.get("code"));
        Map<?, ?> data = (Map<?, ?>) res.get("data");
        assertEquals(best, data.get("packageId"));
        // The answered price is the total price 25, not the price 20; compareTo ignores scale, so
        // "25" equals "25.00".
        assertEquals(0, new BigDecimal("25").compareTo(new BigDecimal(data.get("price").toString())));
    }

    @Test
    void aDoctorWithoutEnabledPackagesGetsAnError() {
        addPackage("1001", 5, 0, "10", null);
        // A doctor whose only package is disabled gets code "0" even with no organ filter.
        Map<?, ?> res = fetch(null);
        assertEquals("0", res.get("code"));
        assertEquals("查询无记录", res.get("msg"));
    }
}
