/*
 * Declares push sends keyed by order id for payment, approval, refund and completion, and keyed by
 * follow-up id or content id for follow-up, form and health-education sends.
 */
package com.tormeria.health.management.server.service;

import java.util.Date;

public interface SmallProgramPushService {

    void paidPush(Long orderId) ;

    void approvedPush(Long orderId, Date currentTime) ;

    void refundPush(Long orderId) ;

    void completedPush(Long orderId, Date currentTime);

    void doctorStartFollowup(String followupId);

    void followupEnd(String followupId);

    void formContentSend(String contentId);

    void healthEducationSend(String contentId);
}
