/*
 * Tests the doctor app's patient-group endpoints. post sends every request body through
 * UserCenterTokens.asDoctor, and the tests expect the data to belong to DOCTOR. addGroup seeds
 * groups directly in inquiry_group for any owner and type. The tests cover creating with trimming
 * and duplicate names, counting and listing a group's patients, moving patients to the type-1
 * group when a group is deleted, and refusing changes to another doctor's group. clean() deletes
 * the links, then every group whose name starts with the test's name, then the admission and the
 * patient.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /group (doctor app): the doctor's patient groups in inquiry_group / inquiry_patient_group. */
class GroupControllerTest extends AppTestBase {

    /**
     * Rows seeded with this doctor id count as the requesting doctor's own.
     */
    private static final String DOCTOR = UserCenterTokens.DOCTOR_ID;

    /**
     * Every group a test creates has a name starting with this unique prefix (including name +
     * "-default"), so clean()'s LIKE removes them all.
     */
    private final String name = "G" + uid();
    private final String admId = uid();
    private final String patientId = uid();

    private Map<?, ?> post(String path, Object body) {
        return rest.postForObject(path, UserCenterTokens.asDoctor(body), Map.class);
    }

    /**
     * The doctorId parameter lets a test seed a group owned by someone other than DOCTOR. The
     * generated x_id is returned so the test can address the group.
     */
    private String addGroup(String doctorId, String groupName, int type) {
        String id = uid();
        jdbc.update("INSERT INTO inquiry_group (x_id, x_create_time, doctor_id, group_name, group_type) VALUES (?, NOW(), ?, ?, ?)",
                id, doctorId, groupName, type);
        return id;
    }

    @AfterEach
    void clean() {
        // Links go first because they reference both the groups and the admission.
        jdbc.update("DELETE FROM inquiry_patient_group WHERE patient_adm_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_group WHERE group_name LIKE ?", name + "%");
        jdbc.update("DELETE FROM inquiry_admission WHERE x_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_patient WHERE x_id = ?", patientId);
    }

    @Test
    void insertedGroupBelongsToTheDoctorAndIsListed() {
        // The name is padded with spaces. The stored group_name must equal the unpadded name, so
        // the endpoint trims it.
        Map<?, ?> res = post("/group/insert", Map.of("groupName", " " + name + " "));
        assertEquals("1", res.get("code"));
        String id = (String) ((Map<?, ?>) res.get("data")).get("groupId");
        Map<String, Object> row = jdbc.queryForMap("SELECT doctor_id, group_name, group_type FROM inquiry_group WHERE x_id = ?", id);
        assertEquals(DOCTOR, row.get("doctor_id"));
        assertEquals(name, row.get("group_name"));
        // Groups created through the endpoint get group_type 2. Type 1 is the group that deletion
        // moves patients into.
        assertEquals(2, ((Number) row.get("group_type")).intValue());

        // listCustom takes no body and must include the new group.
        List<?> custom = (List<?>) post("/group/listCustom", null).get("data");
        assertTrue(custom.stream().anyMatch(g -> id.equals(((Map<?, ?>) g).get("groupId"))));

        // The same name without padding is rejected as a duplicate, checked by its exact message.
        Map<?, ?> again = post("/group/insert", Map.of("groupName", name));
        assertEquals("分组名称已存在", again.get("msg"));
    }

    @Test
    void listCountsPatientsAndDetailsShowThem() {
        String group = addGroup(DOCTOR, name, 2);
        jdbc.update("INSERT INTO inquiry_patient (x_id, patient_name, gender) VALUES (?, ?, 1)", patientId, "Pat" + patientId);
        // The patient reaches the group only through this admission, since inquiry_patient_group
        // links by patient_adm_id.
        jdbc.update("INSERT INTO inquiry_admission (x_id, patient_id, doctor_id, status) VALUES (?, ?, ?, 2)", admId, patientId, DOCTOR);
        jdbc.update("INSERT INTO inquiry_patient_group (x_id, x_create_time, group_id, patient_adm_id) VALUES (?, NOW(), ?, ?)", uid(), group, admId);

        List<?> groups = (List<?>) post("/group/list", null).get("data");
        // The doctor may have other groups, so the row is found by groupId. orElseThrow fails the
        // test if the group is missing.
        Map<?, ?> listed = (Map<?, ?>) groups.stream().filter(g -> group.equals(((Map<?, ?>) g).get("groupId"))).findFirst().orElseThrow();
        assertEquals(1, ((Number) listed.get("patientCount")).intValue());

        // details returns a page whose patients are under "list".
        Map<?, ?> page = (Map<?, ?>) post("/group/details", Map.of("groupId", group)).get("data");
        List<?> patients = (List<?>) page.get("list");
        assertEquals(1, patients.size());
        assertEquals("Pat" + patientId, ((Map<?, ?>) patients.get(0)).get("patientName"));
    }

    @Test
    void deletedGroupMovesItsPatientsToTheUnassignedGroup() {
        // A type-1 group for the same doctor acts as the unassigned target when another group is
        // deleted.
        String unassigned = addGroup(DOCTOR, name + "-default", 1);
        String group = addGroup(DOCTOR, name, 2);
        // Only the link row is needed here; no admission or patient row is seeded.
        jdbc.update("INSERT INTO inquiry_patient_group (x_id, x_create_time, group_id, patient_adm_id) VALUES (?, NOW(), ?, ?)", uid(), group, admId);

        assertEquals("1", post("/group/delete", Map.of("groupId", group)).get("code"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_group WHERE x_id = ?", Integer.class, group));
        // The link survives the deletion and now points only at the type-1 group.
        assertEquals(List.of(unassigned), jdbc.queryForList("SELECT group_id FROM inquiry_patient_group WHERE patient_adm_id = ?", String.class, admId));
    }

    @Test
    void anotherDoctorsGroupCanNeitherBeRenamedNorDeleted() {
        // The owner id "other-" + uid can never equal DOCTOR.
        String foreign = addGroup("other-" + uid(), name, 2);
        assertEquals("该分组不属于当前医生", post("/group/update", Map.of("groupId", foreign, "groupName", name + "x")).get("msg"));
        assertEquals("该分组不属于当前医生", post("/group/delete", Map.of("groupId", foreign)).get("msg"));
        // The unchanged name shows that the rejected update wrote nothing.
        assertEquals(name, jdbc.queryForObject("SELECT group_name FROM inquiry_group WHERE x_id = ?", String.class, foreign));
    }
}
