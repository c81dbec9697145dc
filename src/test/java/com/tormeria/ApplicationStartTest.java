package com.tormeria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Starts the real program (shared context of AppTestBase), with every built class, against the hosts that scripts/hosts.sh started.
 */
class ApplicationStartTest extends AppTestBase {

    @Test
    void checkHealthAnswersSuccessAfterQueryingTheAdmissionTable() {
        Map<?, ?> body = rest.getForObject("/check_health", Map.class);
        assertEquals("1", body.get("code"));
    }
}
