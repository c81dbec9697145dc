/*
 * Boots the application once and checks two things: the health endpoint replies with code "1", and
 * the request mappings include CheckHealthController but no bean annotated @FeignClient.
 */
package com.tormeria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * Starts the real program (shared context of AppTestBase), with every built class, against the hosts that scripts/hosts.sh started.
 */
class ApplicationStartTest extends AppTestBase {

    /**
     * Spring MVC's registry of every mapped handler method; the second test inspects the bean type
     * behind each entry.
     */
    @Autowired
    private RequestMappingHandlerMapping requestMappingHandlerMapping;

    @Test
    void checkHealthAnswersSuccessAfterQueryingTheAdmissionTable() {
        Map<?, ?> body = rest.getForObject("/check_health", Map.class);
        // Compared as a string because the body is read into a plain Map, so a numeric code would
        // fail this assertion.
        assertEquals("1", body.get("code"));
    }

    @Test
    void feignClientsOfOutsideServicesAreNotMappedAsItsOwnEndpoints() {
        // e.g. DoctorBaseFeignClient inherits GET /doctor/getDoctorInfoByCode from DoctorBaseApi
        assertTrue(requestMappingHandlerMapping.getHandlerMethods().values().stream()
                .noneMatch(h -> AnnotatedElementUtils.hasAnnotation(h.getBeanType(), FeignClient.class)));
        // Guards against an empty mapping set, where the noneMatch above would pass trivially.
        assertTrue(requestMappingHandlerMapping.getHandlerMethods().values().stream()
                .anyMatch(h -> h.getBeanType().getSimpleName().equals("CheckHealthController")));
    }
}
