/*
 * Registers a Spring REST controller at /api/v1/followupPlanDetail that declares no handler
 * methods, so it serves no requests under that path.
 */
package com.tormeria.health.management.server.api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/v1/followupPlanDetail")
public class FollowupPlanDetailController {

    private static final Logger log = LoggerFactory
            .getLogger(FollowupPlanDetailController.class);

}
