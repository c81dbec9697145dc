/*
 * Checks the doctor-app endpoint that sets which of the signed-in doctor's groups an admission
 * belongs to. Groups are seeded in inquiry_group with names sharing a per-test prefix, and relate
 * links each one to the admission in inquiry_patient_group. assort posts the admission id and the
 * chosen group ids under the doctor's token, and groupsOfAdmission reads the resulting links back.
 * clean removes the links by admission and the groups by name prefix.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /patientGroup/assortGroups (doctor app): puts one admission into the doctor's chosen groups. */
class PatientGroupControllerTest extends AppTestBase {

    private static final String DOCTOR = UserCenterTokens.DOCTOR_ID;

    /**
     * Every group name this test creates starts with this prefix; clean deletes by LIKE on it, so
     * groups made for another doctor id are removed too.
     */
    private final String name = "PG" + uid();
    private final String admId = uid();

    private String addGroup(String doctorId, int type) {
        String id = uid();
        jdbc.update("INSERT INTO inquiry_group (x_id, x_create_time, doctor_id, group_name, group_type) VALUES (?, NOW(), ?, ?, ?)",
                id, doctorId, name + id, type);
        return id;
    }

    private void relate(String groupId) {
        jdbc.update("INSERT INTO inquiry_patient_group (x_id, x_create_time, group_id, patient_adm_id) VALUES (?, NOW(), ?, ?)", uid(), groupId, admId);
    }

    private Set<String> groupsOfAdmission() {
        return new HashSet<>(jdbc.queryForList("SELECT group_id FROM inquiry_patient_group WHERE patient_adm_id = ?", String.class, admId));
    }

    private Map<?, ?> assort(String... groupIds) {
        return rest.postForObject("/patientGroup/assortGroups",
                UserCenterTokens.asDoctor(Map.of("patientAdmId", admId, "groupIds", List.of(groupIds))), Map.class);
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM inquiry_patient_group WHERE patient_adm_id = ?", admId);
        jdbc.update("DELETE FROM inquiry_group WHERE group_name LIKE ?", name + "%");
    }

    @Test
    void assortReplacesTheDoctorsGroupsOfTheAdmissionOnly() {
        // a and b are the doctor's ordinary groups (type 2). teamMates belongs to another doctor
        // and must survive the replacement, so after choosing b the links are b and teamMates, and
        // a is dropped.
        String a = addGroup(DOCTOR, 2);
        String b = addGroup(DOCTOR, 2);
        String teamMates = addGroup("other-" + uid(), 2);
        relate(a);
        relate(teamMates);

        Map<?, ?> res = assort(b);
        assertEquals("1", res.get("code"));
        assertEquals(List.of(b), res.get("data"));
        assertEquals(Set.of(b, teamMates), groupsOfAdmission());
    }

    @Test
    void emptyChoiceMovesTheAdmissionToTheUnassignedGroup() {
        // Type 1 is the group an empty choice falls back to; the type-2 link made next must
        // disappear.
        String unassigned = addGroup(DOCTOR, 1);
        relate(addGroup(DOCTOR, 2));

        assertEquals("1", assort().get("code"));
        assertEquals(Set.of(unassigned), groupsOfAdmission());
    }

    @Test
    void aGroupOfAnotherDoctorIsRefused() {
        String own = addGroup(DOCTOR, 2);
        relate(own);
        Map<?, ?> res = assort(addGroup("other-" + uid(), 2));
        // The whole request is refused with the handler's message, and the existing link to own is
        // left as it was.
        assertEquals("存在非该医生的分组,编辑患者分组失败", res.get("msg"));
        assertEquals(Set.of(own), groupsOfAdmission());
    }
}
