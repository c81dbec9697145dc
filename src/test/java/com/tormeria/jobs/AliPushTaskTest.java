package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormeria.AppTestBase;
import com.tormeria.onlineoutpatient.core.receiver.DoctorInformationService;
import com.tormeria.onlineoutpatient.core.task.AliPushTask;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Scheduled task AliPushTask.heartbeat (01:00 daily): the audited online doctors of organ 79 (stand-in doctor 7901)
 * are queued for the Alipay doctor upload, which uploads the doctor and marks it in Redis.
 */
class AliPushTaskTest extends AppTestBase {

    /** ID number of stand-in doctor 7901. */
    private static final String MARKER = DoctorInformationService.ALI_DOCTOR + "360102198203030019";

    @Autowired
    private AliPushTask task;

    @Autowired
    private RedisUtil redisUtil;

    @BeforeEach
    @AfterEach
    void forgetTheUpload() {
        // Runs both before and after each test. An upload marker left by an earlier run can then
        // neither satisfy the wait nor carry over into the next test.
        redisUtil.del(MARKER);
    }

    @Test
    void organDoctorIsUploadedToAlipay() throws InterruptedException {
        task.heartbeat();
        // The upload finishes off the calling thread, so poll for the marker: at most 60 tries ×
        // 500 ms, about 30 seconds. After that the assertion below decides.
        for (int i = 0; i < 60 && redisUtil.get(MARKER) == null; i++) {
            Thread.sleep(500);
        }
        String uploaded = redisUtil.get(MARKER);
        assertNotNull(uploaded);
        assertTrue(uploaded.contains("Liu Yang"), uploaded);
    }
}
