/*
 * Tests booking an offline service from a service package. givenPackage inserts a package in
 * status 3, paid now and valid for one year, plus one offline service (category 5) with one use
 * and none spent, and keeps both generated ids. book posts an appointment against the package, and
 * status reads a booking's status. The main test walks a booking from status 1 through 2 to 3 and
 * then deletes it. The other test checks that a wrong package status or an expired pay time
 * refuses the booking without spending the service. clean deletes bookings, service rows and the
 * package, in that order.
 */
package com.tormeria.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormeria.AppTestBase;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * REST handler /api/v1/offlineServiceOrder: an offline service (green channel) booked from a service package in service
 * uses one of its offline services; the booking is then reviewed, completed and (only when completed) deleted.
 */
class OfflineServiceOrderControllerTest extends AppTestBase {

    /**
     * seq and user key the package, and its generated id is looked up by seq after the insert.
     */
    private final String seq = "S" + uid();
    private final String user = "U" + uid();
    private Long pkgId;
    private Long serviceId;

    @BeforeEach
    void givenPackage() {
        jdbc.update("INSERT INTO servicepkg_order (order_seq, app_code, hospital_id, user_id, servicepkg_name, order_status, valid_period, valid_period_unit, pay_time) "
                + "VALUES (?, 'app', 'h1', ?, 'pkg', 3, 1, '年', NOW())", seq, user);
        pkgId = jdbc.queryForObject("SELECT id FROM servicepkg_order WHERE order_seq = ?", Long.class, seq);
        // service_count 1 with use_count 0 allows exactly one booking before the limit is reached.
        jdbc.update("INSERT INTO servicepkg_order_service_info (servicepkg_order_id, service_category_type, service_count, use_count) VALUES (?, 5, 1, 0)", pkgId);
        serviceId = jdbc.queryForObject("SELECT id FROM servicepkg_order_service_info WHERE servicepkg_order_id = ?", Long.class, pkgId);
    }

    @AfterEach
    void clean() {
        // Bookings and service rows both hold the package id, so they are removed before the
        // package itself.
        jdbc.update("DELETE FROM offline_service_order WHERE servicepkg_order_id = ?", pkgId);
        jdbc.update("DELETE FROM servicepkg_order_service_info WHERE servicepkg_order_id = ?", pkgId);
        jdbc.update("DELETE FROM servicepkg_order WHERE id = ?", pkgId);
    }

    private Map<?, ?> book() {
        return rest.postForObject("/api/v1/offlineServiceOrder/saveOfflineServiceAppointment",
                Map.of("servicepkgOrderId", pkgId, "patientName", "A", "patientPhone", "139", "expectTime", "2030-01-01 09:00"), Map.class);
    }

    private Integer status(Long id) {
        return jdbc.queryForObject("SELECT status FROM offline_service_order WHERE id = ?", Integer.class, id);
    }

    @Test
    void bookingUsesAServiceAndGoesThroughReviewAndCompletion() {
        assertEquals("1", book().get("code"));
        Long id = jdbc.queryForObject("SELECT id FROM offline_service_order WHERE servicepkg_order_id = ?", Long.class, pkgId);
        assertEquals(1, status(id));
        assertEquals(user, jdbc.queryForObject("SELECT user_id FROM offline_service_order WHERE id = ?", String.class, id));
        // Booking raises use_count from 0 to 1, so the next booking is refused as used up.
        assertEquals(1, jdbc.queryForObject("SELECT use_count FROM servicepkg_order_service_info WHERE id = ?", Integer.class, serviceId));
        assertEquals("线下服务次数已用完", book().get("msg"));

        // Passing review with an address moves the status from 1 to 2 and copies expectTime into
        // appointment_time.
        rest.postForObject("/api/v1/offlineServiceOrder/reviewPassOfflineServiceOrderById", Map.of("id", id, "appointmentAddress", "Room 1"), Map.class);
        assertEquals(2, status(id));
        assertEquals("2030-01-01 09:00", jdbc.queryForObject("SELECT appointment_time FROM offline_service_order WHERE id = ?", String.class, id));

        // only a completed booking is deleted
        rest.postForObject("/api/v1/offlineServiceOrder/deleteOfflineServiceOrderByIds", Map.of("ids", String.valueOf(id)), Map.class);
        // Still 2, so the row survives the delete.
        assertEquals(2, status(id));
        // Ending moves the status from 2 to 3, after which the same delete removes the row.
        rest.postForObject("/api/v1/offlineServiceOrder/EndOfflineServiceOrderById", Map.of("id", id), Map.class);
        assertEquals(3, status(id));
        rest.postForObject("/api/v1/offlineServiceOrder/deleteOfflineServiceOrderByIds", Map.of("ids", String.valueOf(id)), Map.class);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM offline_service_order WHERE id = ?", Integer.class, id));
    }

    @Test
    void aPackageNotInServiceOrExpiredCannotBeBooked() {
        // Status 4 is not in service, so the booking is refused.
        jdbc.update("UPDATE servicepkg_order SET order_status = 4 WHERE id = ?", pkgId);
        assertEquals("服务包订单不在服务中，无法预约", book().get("msg"));
        // A payment two years ago on a one-year validity counts as expired.
        jdbc.update("UPDATE servicepkg_order SET order_status = 3, pay_time = NOW() - INTERVAL 2 YEAR WHERE id = ?", pkgId);
        assertEquals("服务包已过有效期，无法预约", book().get("msg"));
        // Neither refused booking changed use_count.
        assertEquals(0, jdbc.queryForObject("SELECT use_count FROM servicepkg_order_service_info WHERE id = ?", Integer.class, serviceId));
    }
}
