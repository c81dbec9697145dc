package com.tormeria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

/**
 * Starts the real program, with every built class, against the hosts that scripts/hosts.sh started.
 */
@SpringBootTest(classes = ByhOnlineoutpatientCoreApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
        properties = "server.port=18080")
class ApplicationStartTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void checkHealthAnswersSuccessAfterQueryingTheAdmissionTable() {
        Map<?, ?> body = rest.getForObject("/check_health", Map.class);
        assertEquals("1", body.get("code"));
    }
}
