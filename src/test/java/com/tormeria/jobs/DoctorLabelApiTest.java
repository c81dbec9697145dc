/*
 * Exercises the /doctorLabel endpoints against inquiry_doctor_label. Rows are seeded straight
 * through JDBC with addRow and read back with labelOf, so each test checks both the reply code
 * ("1" for success, "0" for refusal) and the stored row. Every seeded row carries this instance's
 * hospital value, and clean() deletes by it after each test.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /doctorLabel: MyBatis-Plus base methods on inquiry_doctor_label. */
class DoctorLabelApiTest extends AppTestBase {

    /**
     * Per-instance hospital id; every seeded row and the cleanup key off it.
     */
    private final String hospital = "H" + uid();

    private String addRow(String doctorId, String label) {
        String id = uid();
        // Seeds a row directly with status 0 and returns its x_id so tests can read the same row
        // back later.
        jdbc.update("INSERT INTO inquiry_doctor_label (x_id, hospital_id, app_code, doctor_id, label_name, status) VALUES (?,?,?,?,?,0)",
                id, hospital, "app", doctorId, label);
        return id;
    }

    /**
     * Uses the same hospital and app code "app" as addRow, so the handler finds the doctor's
     * existing label.
     */
    private Map<?, ?> insertLabel(String doctorId, String label) {
        Map<String, Object> body = new HashMap<>();
        body.put("hospitalId", hospital);
        body.put("appCode", "app");
        body.put("doctorId", doctorId);
        body.put("labelName", label);
        return rest.postForObject("/doctorLabel/insertDoctorLabel", body, Map.class);
    }

    private String labelOf(String id) {
        return jdbc.queryForObject("SELECT label_name FROM inquiry_doctor_label WHERE x_id = ?", String.class, id);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_doctor_label WHERE hospital_id = ?", hospital);
    }

    @Test
    void queryPagesTheLabelsOfOneHospitalAndApp() {
        addRow("d1", "a");
        addRow("d2", "b");
        addRow("d3", "c");
        // Three rows with pageSize 2: total counts all 3, while records holds only the first page
        // of 2.
        Map<?, ?> res = rest.getForObject("/doctorLabel/queryDoctorLabel?pageNum=1&pageSize=2&hospitalId={h}&appCode=app",
                Map.class, hospital);
        assertEquals("1", res.get("code"));
        Map<?, ?> page = (Map<?, ?>) res.get("data");
        assertEquals(3, ((Number) page.get("total")).intValue());
        assertEquals(2, ((List<?>) page.get("records")).size());
    }

    @Test
    void insertForADoctorWithALabelRenamesIt() {
        String id = addRow("d1", "old");
        // The doctor already has a label, so the insert renames that row instead of adding a new
        // one; labelOf(id) reads the same row.
        Map<?, ?> res = insertLabel("d1", "new");
        assertEquals("1", res.get("code"));
        assertEquals("new", labelOf(id));
    }

    @Test
    void insertOfTheSameLabelNameIsRefused() {
        String id = addRow("d1", "same");
        Map<?, ?> res = insertLabel("d1", "same");
        // Refused with code "0", and the stored row keeps its name.
        assertEquals("0", res.get("code"));
        assertEquals("该医生已经存在此标签，请更换标签", res.get("msg"));
        assertEquals("same", labelOf(id));
    }

    @Test
    void deleteRemovesTheRowAndRefusesAnUnknownId() {
        String id = addRow("d1", "x");
        assertEquals("1", rest.postForObject("/doctorLabel/deleteDoctorLabel", Map.of("doctorLabelId", id), Map.class).get("code"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_doctor_label WHERE x_id = ?", Integer.class, id));

        // The row is already gone, so a second delete of the same id gets the failure message.
        Map<?, ?> again = rest.postForObject("/doctorLabel/deleteDoctorLabel", Map.of("doctorLabelId", id), Map.class);
        assertEquals("删除医生标签失败！", again.get("msg"));
    }

    @Test
    void deleteWithoutIdIsAnError() {
        // An empty body gives no doctorLabelId, which the handler answers with an error message.
        Map<?, ?> res = rest.postForObject("/doctorLabel/deleteDoctorLabel", Map.of(), Map.class);
        assertEquals("传入的id为空", res.get("msg"));
    }
}
