/*
 * Tests a doctor's service-config endpoints. post sends the per-instance doctor id with an organ
 * code to a named path, and the assertions read inquiry_service_config directly. Adding the
 * defaults creates one row per service type and refuses a second add. Query maps a stored row to
 * its JSON fields, and update moves the row to the organ code it is sent. clean deletes every row
 * of the doctor after each test.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /manager/doctor: a doctor's service configs (online consultation / follow-up) in inquiry_service_config. */
class ManagerDoctorContorllerTest extends AppTestBase {

    private final String doctor = "doc" + uid();

    /**
     * Every call uses this one body shape, so update receives its new organ through organCode;
     * only the path and the organ code change between calls.
     */
    private Map<?, ?> post(String path, String organCode) {
        return rest.postForObject("/manager/doctor/" + path, Map.of("doctorId", doctor, "organCode", organCode), Map.class);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_service_config WHERE doctor_id = ?", doctor);
    }

    @Test
    void defaultConfigsAreAddedOncePerServiceType() {
        Map<?, ?> res = post("addDefuleServiceConfig", "1001");
        assertEquals("1", res.get("code"));
        List<Map<String, Object>> rows = jdbc.queryForList(
                "SELECT service_code, organ_id, status, daily_limit FROM inquiry_service_config WHERE doctor_id = ? ORDER BY service_code", doctor);
        // Sorted by service_code, '53110' sorts before 'zxmz', so indexes 0 and 1 are fixed.
        assertEquals(2, rows.size());
        assertEquals("53110", rows.get(0).get("service_code"));
        assertEquals("zxmz", rows.get(1).get("service_code"));
        assertEquals("1001", rows.get(1).get("organ_id"));
        assertEquals(1, ((Number) rows.get(1).get("status")).intValue());

        // Once rows exist, both the default add and the doctor add refuse with their own messages,
        // and the count stays at 2.
        assertEquals("默认服务配置已存在", post("addDefuleServiceConfig", "1001").get("msg"));
        assertEquals("医生服务配置已存在", post("addDoctorServiceConfig", "1001").get("msg"));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_service_config WHERE doctor_id = ?", Integer.class, doctor));
    }

    @Test
    void queryAnswersTheConfigAndUpdateMovesItToTheOrgan() {
        // A single 'zxmz' row at organ 1001 is enough for the query, which answers servType 2 for
        // that code.
        jdbc.update("INSERT INTO inquiry_service_config (x_id, x_create_time, doctor_id, organ_id, service_code, price, status) "
                + "VALUES (?, NOW(), ?, '1001', 'zxmz', 18.00, 1)", uid(), doctor);

        Map<?, ?> data = (Map<?, ?>) post("queryDoctorServiceConfig", "1001").get("data");
        assertEquals("zxmz", data.get("serviceCode"));
        assertEquals(2, ((Number) data.get("servType")).intValue());

        assertEquals("1", post("updateDoctorServiceConfig", "1002").get("code"));
        assertEquals("1002", jdbc.queryForObject("SELECT organ_id FROM inquiry_service_config WHERE doctor_id = ?", String.class, doctor));
    }

    @Test
    void queryOfADoctorWithoutConfigIsAnError() {
        // With no row for this doctor, the query answers an error message instead of data.
        assertEquals("未查询到医生服务配置信息", post("queryDoctorServiceConfig", "1001").get("msg"));
    }
}
