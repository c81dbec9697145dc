package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.tormeria.AppTestBase;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Core REST handler TestController: test2 stores an inquiry_patient_admission row whose remark is AES-encrypted in the
 * table; test4 / test6 read it back decrypted (and masked as a real name on output), test5 reads the stored remark.
 */
class TestControllerTest extends AppTestBase {

    private Integer id;

    @AfterEach
    void clean() {
        if (id != null) {
            jdbc.update("DELETE FROM inquiry_patient_admission WHERE id = ?", id);
        }
    }

    @Test
    void storedRemarkIsEncryptedAndReadBackDecryptedAndEqualRemarksAreNotStoredAlike() {
        int before = jdbc.queryForObject("SELECT IFNULL(MAX(id), 0) FROM inquiry_patient_admission", Integer.class);
        String remark = "Wang Fang " + uid();
        assertEquals("1", rest.postForObject("/test2", Map.of("remarkTest", remark), Map.class).get("code"));
        Map<String, Object> row = jdbc.queryForMap("SELECT id, remark_test FROM inquiry_patient_admission WHERE id > ? ORDER BY id LIMIT 1", before);
        id = ((Number) row.get("id")).intValue();
        String stored = (String) row.get("remark_test");
        assertNotEquals(remark, stored);

        String masked = "W" + "*".repeat(remark.length() - 1);
        assertEquals(masked, ((Map<?, ?>) rest.getForObject("/test4?id={id}", Map.class, id).get("data")).get("remarkTest"));
        assertEquals(masked, ((Map<?, ?>) rest.getForObject("/test6?id={id}", Map.class, id).get("data")).get("remarkTest"));
        assertEquals(stored, rest.getForObject("/test5?id={id}", Map.class, id).get("data"));

        // the same remark stored again does not show as the same text in the table
        assertEquals("1", rest.postForObject("/test2", Map.of("remarkTest", remark), Map.class).get("code"));
        String again = jdbc.queryForObject("SELECT remark_test FROM inquiry_patient_admission WHERE id > ? ORDER BY id LIMIT 1", String.class, id);
        jdbc.update("DELETE FROM inquiry_patient_admission WHERE id > ? AND remark_test = ?", id, again);
        assertNotEquals(stored, again);
    }

    @Test
    void test8ReadsBackTheRequestItStoredInRedis() {
        Map<?, ?> res = rest.getForObject("/test8?userId=123", Map.class);
        assertEquals("心血管1", res.get("deptName"));
    }
}
