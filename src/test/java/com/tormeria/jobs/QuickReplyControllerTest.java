/*
 * Tests call the doctor-app quick-reply endpoints as a chosen user, wrapping each body with
 * UserCenterTokens.as, and check rows in inquiry_quick_reply directly. Every reply written by an
 * instance starts with its unique text, so clean deletes by that prefix, including the edited "
 * x"/" y" variants. One test covers create and list; the other shows that update and delete from a
 * user other than the creator return code "0" and change nothing.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormeria.AppTestBase;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** REST handler /quickReply (doctor app): the caller's quick replies in inquiry_quick_reply. */
class QuickReplyControllerTest extends AppTestBase {

    private final String text = "reply " + uid();

    private Map<?, ?> post(String path, String userId, Object body) {
        return rest.postForObject(path, UserCenterTokens.as(userId, body), Map.class);
    }

    private String contentOf(String id) {
        return jdbc.queryForObject("SELECT content FROM inquiry_quick_reply WHERE x_id = ?", String.class, id);
    }

    @AfterEach
    void clean() {
        // The LIKE prefix also catches content edited to text + " y", and a failed test's
        // leftovers.
        jdbc.update("DELETE FROM inquiry_quick_reply WHERE content LIKE ?", text + "%");
    }

    @Test
    void createdReplyIsStoredForTheDoctorUserAndListed() {
        Map<?, ?> res = post("/quickReply/doctor/create", UserCenterTokens.DOCTOR_USER, Map.of("content", text));
        assertEquals("1", res.get("code"));
        String id = (String) ((Map<?, ?>) res.get("data")).get("id");
        Map<String, Object> row = jdbc.queryForMap("SELECT user_id, user_type, content FROM inquiry_quick_reply WHERE x_id = ?", id);
        assertEquals(UserCenterTokens.DOCTOR_USER, row.get("user_id"));
        // Going through Number keeps the check independent of the numeric class the driver maps
        // the column to.
        assertEquals(1, ((Number) row.get("user_type")).intValue());
        assertEquals(text, row.get("content"));

        // The query sends no body; the list is chosen by the caller's user alone.
        List<?> listed = (List<?>) post("/quickReply/doctor/query", UserCenterTokens.DOCTOR_USER, null).get("data");
        assertTrue(listed.stream().anyMatch(r -> id.equals(((Map<?, ?>) r).get("id")) && text.equals(((Map<?, ?>) r).get("content"))));
    }

    @Test
    void onlyTheOwnerMayUpdateOrDelete() {
        String id = (String) ((Map<?, ?>) post("/quickReply/doctor/create", UserCenterTokens.DOCTOR_USER, Map.of("content", text)).get("data")).get("id");

        Map<?, ?> foreign = post("/quickReply/doctor/update", UserCenterTokens.PATIENT_USER, Map.of("id", id, "content", text + " x"));
        // The patient user's update is refused with code "0", and the content check below shows
        // nothing was written.
        assertEquals("0", foreign.get("code"));
        assertEquals(text, contentOf(id));

        assertEquals("1", post("/quickReply/doctor/update", UserCenterTokens.DOCTOR_USER, Map.of("id", id, "content", text + " y")).get("code"));
        assertEquals(text + " y", contentOf(id));

        assertEquals("0", post("/quickReply/doctor/delete", UserCenterTokens.PATIENT_USER, Map.of("id", id)).get("code"));
        assertEquals("1", post("/quickReply/doctor/delete", UserCenterTokens.DOCTOR_USER, Map.of("id", id)).get("code"));
        // A count of 0 shows the owner's delete removed the row and not just a flag.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM inquiry_quick_reply WHERE x_id = ?", Integer.class, id));
    }
}
