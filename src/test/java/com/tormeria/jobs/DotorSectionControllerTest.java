/*
 * Covers /doctor_admission: creating a section, adding, listing and removing its doctors, and
 * building its department tree. A section saved with code X is stored with section_code "SDFYY_" +
 * X, which sectionId() and clean() rely on. Tests go through HTTP and check
 * inquiry_doctor_section_rel rows with JDBC.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /doctor_admission: doctor sections (inquiry_doctor_section) and their doctors (inquiry_doctor_section_rel). */
class DotorSectionControllerTest extends AppTestBase {

    private final String code = "S" + uid();

    private Integer sectionId() {
        // The save handler adds the SDFYY_ prefix, so the lookup must add it too.
        return jdbc.queryForObject("SELECT id FROM inquiry_doctor_section WHERE section_code = ?", Integer.class, "SDFYY_" + code);
    }

    /**
     * Each doctor gets department 201, so all added rows share one department.
     */
    private Map<?, ?> addDoctors(Integer sectionId, String... doctorIds) {
        List<Map<String, Object>> doctors = new java.util.ArrayList<>();
        for (String d : doctorIds) {
            doctors.add(Map.of("doctorId", d, "doctorName", "N" + d, "doctorDeptId", "201", "doctorDeptName", "Internal Medicine"));
        }
        Map<String, Object> body = new HashMap<>();
        body.put("sectionId", sectionId);
        body.put("sectionName", "Heart");
        body.put("doctorInfoList", doctors);
        return rest.postForObject("/doctor_admission/saveDoctorSectionRel", body, Map.class);
    }

    private int relCount(Integer sectionId) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_doctor_section_rel WHERE section_id = ?", Integer.class, sectionId);
    }

    @AfterEach
    void clean() {
        // Must run before the section delete, because the subquery finds the relations through the
        // section's id.
        jdbc.update("DELETE FROM inquiry_doctor_section_rel WHERE section_id IN (SELECT id FROM inquiry_doctor_section WHERE section_code = ?)", "SDFYY_" + code);
        jdbc.update("DELETE FROM inquiry_doctor_section WHERE section_code = ?", "SDFYY_" + code);
    }

    @Test
    void sectionIsCreatedAndGetsItsDoctorsOnce() {
        Map<?, ?> res = rest.postForObject("/doctor_admission/saveDoctorSection", Map.of("sectionCode", code, "sectionName", "Heart"), Map.class);
        assertEquals("1", res.get("code"), String.valueOf(res));
        Integer sectionId = sectionId();

        // Two doctors give two relation rows, and the handler stores each with status 1.
        assertEquals("1", addDoctors(sectionId, "501", "502").get("code"));
        assertEquals(2, relCount(sectionId));
        assertEquals(1, jdbc.queryForObject("SELECT status FROM inquiry_doctor_section_rel WHERE section_id = ? AND doctor_id = '501'", Integer.class, sectionId));
        // doctors already in the section are left out, so nothing is added
        assertEquals("专区新增医生失败", addDoctors(sectionId, "501").get("msg"));
        // The refused second add left the count at 2.
        assertEquals(2, relCount(sectionId));

        List<?> listed = (List<?>) rest.getForObject("/doctor_admission/listDoctorSectionRel?sectionId={s}", Map.class, sectionId).get("data");
        assertEquals(2, listed.size());

        Map<String, Object> remove = new HashMap<>();
        remove.put("sectionId", sectionId);
        remove.put("doctorId", "501");
        // Removing doctor 501 deletes its row, which leaves one.
        assertEquals("1", rest.postForObject("/doctor_admission/removeDoctorSectionRel", remove, Map.class).get("code"));
        assertEquals(1, relCount(sectionId));
    }

    @Test
    void deptListOfAnUnknownSectionAnswersAnError() {
        // deptList takes the prefixed section code, not the numeric id; nothing was saved, so the
        // section is unknown.
        Map<?, ?> res = rest.getForObject("/doctor_admission/deptList?sectionId={c}", Map.class, "SDFYY_" + code);
        assertEquals("专区不存在", res.get("msg"), String.valueOf(res));
    }

    @Test
    void deptListGroupsTheDoctorDepartmentsUnderTheirFirstDepartment() {
        rest.postForObject("/doctor_admission/saveDoctorSection", Map.of("sectionCode", code), Map.class);
        Integer sectionId = sectionId();
        // Columns are doctor, first department and doctor department. F1 holds departments 201,
        // 201 and 202, which makes two distinct sub-departments, and F2 holds 203, which makes
        // one; the tree therefore has two nodes.
        String[][] rows = {{"501", "F1", "201"}, {"502", "F1", "201"}, {"503", "F1", "202"}, {"504", "F2", "203"}};
        for (String[] r : rows) {
            // Rows are inserted directly with status 1 so the department columns can be set
            // freely.
            jdbc.update("INSERT INTO inquiry_doctor_section_rel (x_id, section_id, doctor_id, first_dept_id, first_dept_name, doctor_dept_id, doctor_dept_name, status) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, 1)", uid(), sectionId, r[0], r[1], "first " + r[1], r[2], "dept " + r[2]);
        }
        List<?> tree = (List<?>) rest.getForObject("/doctor_admission/deptList?sectionId={c}", Map.class, "SDFYY_" + code).get("data");
        assertEquals(2, tree.size());
        for (Object o : tree) {
            Map<?, ?> node = (Map<?, ?>) o;
            // F1 expects 2 sub-departments because 201 appears twice; any other node expects 1.
            int expected = "F1".equals(node.get("firstDeptId")) ? 2 : 1;
            assertEquals(expected, ((List<?>) node.get("subDepartments")).size(), String.valueOf(node));
        }
    }
}
