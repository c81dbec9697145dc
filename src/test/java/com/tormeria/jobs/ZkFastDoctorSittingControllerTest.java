/*
 * Tests /zkFast/doctorSitting by inserting and soft-deleting the sitting of doctor 501 in
 * department 202, and reads inquiry_doctor_sitting directly to check the stored row. rows() and
 * clean() work on the same doctor-department pair. clean runs after every test and also at the
 * start of the first two, so a leftover row cannot spoil their one-row checks.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /zkFast/doctorSitting: the departments a doctor sits in (inquiry_doctor_sitting); names come from the
 * doctor and department services (stand-ins: doctor 501 "Zhang Wei", department 202 "Pediatrics", organ 1001).
 */
class ZkFastDoctorSittingControllerTest extends AppTestBase {

    private static final long DOCTOR = 501L;
    private static final long DEPT = 202L;

    /**
     * All rows of the pair whatever their deleted flag, so soft-deleted rows are counted too.
     */
    private List<Map<String, Object>> rows() {
        return jdbc.queryForList("SELECT * FROM inquiry_doctor_sitting WHERE doctor_id = ? AND sitting_dept_id = ?", DOCTOR, DEPT);
    }

    /**
     * The endpoint takes lists of doctors and departments. Here each list has one entry, giving
     * the single pair 501 and 202.
     */
    private Map<?, ?> insert() {
        return rest.postForObject("/zkFast/doctorSitting/v1/insertSitting",
                Map.of("doctorIds", List.of(DOCTOR), "deptIds", List.of(DEPT)), Map.class);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_doctor_sitting WHERE doctor_id = ? AND sitting_dept_id = ?", DOCTOR, DEPT);
    }

    @Test
    void insertAddsTheSittingWithTheNamesOfDoctorAndDepartment() {
        // Clears any row of the pair first, so the insert starts from none.
        clean();
        Map<?, ?> res = insert();
        assertEquals("1", res.get("code"));
        List<Map<String, Object>> rows = rows();
        assertEquals(1, rows.size());
        Map<String, Object> row = rows.get(0);
        // deleted 1 marks a live row in this table. The delete test below shows -1 for a removed
        // one.
        assertEquals(1, row.get("deleted"));
        assertEquals(1, row.get("version"));
        // Organ 1001 and the two names are filled in by the handler from the doctor and department
        // services, not sent in the request.
        assertEquals(1001L, row.get("organ_id"));
        assertEquals("NCZK", row.get("app_code"));
        assertEquals("Pediatrics", row.get("sitting_dept_name"));
        assertEquals("Zhang Wei", row.get("doctor_name"));
    }

    @Test
    void deleteIsSoftAndASecondInsertRestoresTheSameRow() {
        clean();
        insert();
        // The row id is kept to show the second insert reuses this row instead of adding one.
        Object id = rows().get(0).get("x_id");
        Map<?, ?> del = rest.postForObject("/zkFast/doctorSitting/v1/delSitting",
                Map.of("doctorId", String.valueOf(DOCTOR), "deptId", String.valueOf(DEPT)), Map.class);
        assertEquals("1", del.get("code"));
        // The row is still there after the delete, only flagged -1.
        assertEquals(-1, rows().get(0).get("deleted"));

        insert();
        List<Map<String, Object>> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(id, rows.get(0).get("x_id"));
        assertEquals(1, rows.get(0).get("deleted"));
    }

    @Test
    void deleteOfAnUnknownPairIsAnError() {
        // A random doctor id has no sitting in department 202, so the answer is code "0" with the
        // not-found message.
        Map<?, ?> del = rest.postForObject("/zkFast/doctorSitting/v1/delSitting",
                Map.of("doctorId", uid(), "deptId", String.valueOf(DEPT)), Map.class);
        assertEquals("0", del.get("code"));
        assertEquals("未找到该医生坐诊信息", del.get("msg"));
    }
}
