package com.tormeria;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * One configuration for every test, so all of them share one cached context of the real program
 * (port 18080, or TEST_PORT; hosts started by scripts/hosts.sh, outside services by scripts/standins.sh).
 */
@SpringBootTest(classes = ByhOnlineoutpatientCoreApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
        properties = "server.port=${TEST_PORT:18080}")
public abstract class AppTestBase {

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * The nanosecond clock gives a different id per call in practice, keeping each test's rows
     * apart.
     */
    protected static String uid() {
        return String.valueOf(System.nanoTime());
    }

    /** POSTs form fields (key, value, key, value...) and returns the BaseResponse as a map. */
    protected Map<?, ?> postForm(String path, String... kv) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        // kv must have an even length; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        return rest.postForObject(path, form, Map.class);
    }

    /** The voice calls to a mobile number that reached the voice stand-in, oldest first (each keeps mobile and content). */
    protected static List<?> voiceCalls(String mobile) {
        // Uses a plain RestTemplate on fixed port 9110, not the TestRestTemplate bound to the
        // application's port.
        return (List<?>) new RestTemplate().getForObject("http://localhost:9110/ihuyi/voice/calls?mobile={m}", Map.class, mobile).get("data");
    }

    /** Waits up to 30 s for a call to the mobile beyond the {@code before} ones; answers its content. */
    protected static String awaitVoiceCall(String mobile, int before) throws InterruptedException {
        // 300 tries with 100 ms sleeps gives the 30 s limit.
        for (int i = 0; i < 300; i++) {
            List<?> calls = voiceCalls(mobile);
            if (calls.size() > before) {
                // Answers the newest call's content, which may not be the first one after before.
                return String.valueOf(((Map<?, ?>) calls.get(calls.size() - 1)).get("content"));
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no voice call to " + mobile);
    }
}
