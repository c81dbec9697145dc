/*
 * Tests the department search. Two HIS departments are mapped to the per-instance department id,
 * and one more to that id with an 'x' suffix. The search must answer only the two HIS ids of the
 * first. clean deletes the rows of both ids.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /ncefyDept/searchDept: HIS departments mapped to a system department (ncefy_dept). */
class NcefyDeptControllerTest extends AppTestBase {

    private final String deptId = "D" + uid();

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM ncefy_dept WHERE dept_id IN (?, ?)", deptId, deptId + "x");
    }

    @Test
    void searchDeptGivesTheHisDepartmentsOfTheSystemDepartment() {
        jdbc.update("INSERT INTO ncefy_dept (dept_id, dept_name, his_dept_id, his_dept_name) VALUES (?, 'Cardiology', 'H01', 'Cardio A'), (?, 'Cardiology', 'H02', 'Cardio B'), (?, 'Other', 'H09', 'Other')",
                deptId, deptId, deptId + "x");
        Map<?, ?> res = rest.getForObject("/ncefyDept/searchDept?deptid={d}", Map.class, deptId);
        assertEquals("1", res.get("code"));
        List<?> his = (List<?>) res.get("data");
        assertEquals(2, his.size());
        // Order is not checked, only that the two answered HIS ids are exactly H01 and H02.
        assertEquals(true, his.containsAll(List.of("H01", "H02")));
    }
}
