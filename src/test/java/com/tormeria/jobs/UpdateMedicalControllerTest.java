/*
 * Writes a medical record for a random admission straight into the cloud service on port 9105,
 * then reads and updates it through /api/prescase and checks the merged result. A second test sets
 * the admission's _FZBL Redis key first and expects the update to be refused. clean deletes that
 * key after each test, whichever test set it.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.web.client.RestTemplate;

/**
 * REST handler /api/prescase: reads and updates an admission's medical record kept by the sysinfo cloud service
 * (stand-in on 9105); an update is refused while the admission's "_FZBL" key is in Redis.
 */
class UpdateMedicalControllerTest extends AppTestBase {

    /**
     * Base URL of the cloud service, called directly with a plain RestTemplate that bypasses the
     * program.
     */
    private static final String CLOUD = "http://localhost:9105/cloud/sysinfocloud/patientDynamicMedical/";

    @Autowired
    private StringRedisTemplate redis;

    /**
     * A random admission id keeps records and Redis keys separate between tests.
     */
    private final String admId = uid();

    @AfterEach
    void clean() {
        redis.delete(admId + "_FZBL");
    }

    @Test
    void recordOfTheAdmissionIsReadFromTheCloudAndUpdated() {
        // the record as the cloud service keeps it
        new RestTemplate().postForObject(CLOUD + "insertMedical", Map.of("admId", admId, "mainSuit", "cough for a week",
                "primaryDiagno", "Acute bronchitis", "servType", 3), Map.class);

        // The record is read back through the program, which fetches it from the cloud service.
        Map<?, ?> res = rest.postForObject("/api/prescase/v1/getMedicalInfoByAdmId", Map.of("admId", admId), Map.class);
        assertEquals("1", res.get("code"));
        Map<?, ?> record = (Map<?, ?>) res.get("data");
        assertEquals("Acute bronchitis", record.get("primaryDiagno"));
        assertEquals("cough for a week", record.get("mainSuit"));

        // The update sends only primaryDiagno and description; mainSuit is absent.
        Map<?, ?> update = rest.postForObject("/api/prescase/v1/updateMedicalRecord",
                Map.of("admId", admId, "primaryDiagno", "Pneumonia", "description", "fever since yesterday"), Map.class);
        assertEquals("1", update.get("code"), String.valueOf(update.get("msg")));
        record = (Map<?, ?>) rest.postForObject("/api/prescase/v1/getMedicalInfoByAdmId", Map.of("admId", admId), Map.class).get("data");
        assertEquals("Pneumonia", record.get("primaryDiagno"));
        assertEquals("fever since yesterday", record.get("description"));
        // mainSuit survives, so the update merges the sent fields into the stored record instead
        // of replacing it.
        assertEquals("cough for a week", record.get("mainSuit"));
    }

    @Test
    void updateIsRefusedWhileTheRecordWasJustSubmitted() {
        // Only the key's presence matters; its value is the admission id.
        redis.opsForValue().set(admId + "_FZBL", admId);
        Map<?, ?> update = rest.postForObject("/api/prescase/v1/updateMedicalRecord", Map.of("admId", admId), Map.class);
        // The refusal is recognized by its message alone.
        assertEquals("病历提交过频繁，请稍等后重新提交", update.get("msg"));
    }
}
