/*
 * Tests the disease-partition endpoints: doctors are added to partition "heart" under a fresh app
 * code, patients' questions and doctors' replies are posted, and the interact_message and
 * interact_doctors rows are checked with JDBC. A reply must name its question through sourceId,
 * and answering marks the question. clean() removes both tables by app code.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /api/v1/interact: the doctors of a disease partition and the questions patients leave them. */
class InteractControllerTest extends AppTestBase {

    private final String app = "A" + uid();
    /**
     * One numeric doctor id serves every doctor and message of an instance; clean() deletes by app
     * code, not by this id.
     */
    private final long doctorId = System.nanoTime();

    private void addDoctor(String name) {
        addDoctor(name, "Chief");
    }

    private void addDoctor(String name, String profession) {
        Map<String, Object> doctor = new HashMap<>();
        doctor.put("partitionCode", "heart");
        doctor.put("appCode", app);
        doctor.put("doctorId", doctorId);
        doctor.put("doctorName", name);
        doctor.put("doctorPhone", "138");
        doctor.put("hospitalId", "h1");
        doctor.put("hospitalName", "Hospital");
        doctor.put("deptId", "dp");
        doctor.put("deptName", "Cardiology");
        doctor.put("profession", profession);
        // The endpoint takes a list of doctors; here the list holds just one.
        assertEquals("1", rest.postForObject("/api/v1/interact/addPartitionDoctor", List.of(doctor), Map.class).get("code"));
    }

    /**
     * Type 1 is a question with no sourceId; type 2 is a reply whose sourceId is the question's
     * row id.
     */
    private Map<?, ?> message(int type, Long sourceId) {
        Map<String, Object> body = new HashMap<>();
        body.put("partitionCode", "heart");
        body.put("appCode", app);
        body.put("content", type == 1 ? "question" : "answer");
        body.put("patientId", "p1");
        body.put("doctorId", doctorId);
        body.put("messageType", type);
        body.put("sourceId", sourceId);
        return rest.postForObject("/api/v1/interact/addedMessage", body, Map.class);
    }

    /**
     * Asks for page 1 with 10 per page of the app's doctors at hospital h1 and returns the records
     * of that page.
     */
    private List<?> listed() {
        Map<?, ?> page = (Map<?, ?>) rest.postForObject("/api/v1/interact/diseasePartitionDoctor",
                Map.of("appCode", app, "hospitalId", "h1", "pageNum", 1, "pageSize", 10), Map.class).get("data");
        return (List<?>) page.get("records");
    }

    @AfterEach
    void clean() {
        jdbc.update("DELETE FROM interact_message WHERE app_code = ?", app);
        jdbc.update("DELETE FROM interact_doctors WHERE app_code = ?", app);
    }

    @Test
    void aQuestionToAPartitionDoctorIsMarkedAnsweredByTheReply() {
        // Adding the same doctor id twice leaves one row with the later name; with two rows this
        // queryForObject would fail.
        addDoctor("Old");
        addDoctor("New");
        assertEquals("New", jdbc.queryForObject("SELECT doctor_name FROM interact_doctors WHERE doctor_id = ?", String.class, doctorId));

        assertEquals("1", message(1, null).get("code"));
        Long questionId = jdbc.queryForObject("SELECT id FROM interact_message WHERE app_code = ? AND message_type = 1", Long.class, app);
        // The question's remark is the doctor's profession and department joined by "|": "Chief"
        // and "Cardiology" give "Chief|Cardiology".
        assertEquals("Chief|Cardiology", jdbc.queryForObject("SELECT message_person_remark FROM interact_message WHERE id = ?", String.class, questionId));
        assertEquals("1", message(2, questionId).get("code"));
        // The reply sets the question's read_status to 2.
        assertEquals(2, jdbc.queryForObject("SELECT read_status FROM interact_message WHERE id = ?", Integer.class, questionId));

        // The patient's view lists both the question and the reply.
        Map<?, ?> view = rest.postForObject("/api/v1/interact/viewMessage", Map.of("appCode", app, "patientId", "p1"), Map.class);
        assertEquals(2, ((List<?>) view.get("data")).size());
    }

    @Test
    void aQuestionToADoctorWithoutProfessionIsSavedUnderTheDepartment() {
        addDoctor("Doc", null);
        assertEquals("1", message(1, null).get("code"));
        // With a null profession, the remark is the department alone.
        assertEquals("Cardiology", jdbc.queryForObject("SELECT message_person_remark FROM interact_message WHERE app_code = ? AND message_type = 1",
                String.class, app));
    }

    @Test
    void repliesNeedAnExistingQuestionAndRemovedDoctorsLeaveTheList() {
        addDoctor("Doc");
        // 1 + Long.MAX_VALUE / 2 = 4611686018427387904 is used as a parent id that no question
        // here has, so the reply is refused.
        assertEquals("父消息不存在", message(2, 1L + Long.MAX_VALUE / 2).get("msg"));
        // A reply without sourceId gets its own refusal.
        assertEquals("回复时来源消息父id不能空", message(2, null).get("msg"));

        // delPartitionDoctor takes the interact_doctors row id, not the doctor id.
        Long rowId = jdbc.queryForObject("SELECT id FROM interact_doctors WHERE app_code = ?", Long.class, app);
        assertEquals(1, listed().size());
        assertEquals("1", rest.postForObject("/api/v1/interact/delPartitionDoctor", Map.of("id", rowId), Map.class).get("code"));
        // A removed doctor no longer appears in the partition list.
        assertEquals(0, listed().size());
    }
}
