/*
 * Accepts a complaint as JSON at /complaint/saveComplaint and passes it straight to the complaint
 * service. It returns that service's response, which wraps the saved complaint entity. The mapping
 * names no HTTP method, so Spring routes any method to this handler.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.ComplaintEntity;
import com.tormeria.onlineoutpatient.core.service.ComplaintService;
import com.tormeria.onlineoutpatient.core.vo.RequestComlaintVo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 投诉
 */
@RequestMapping(value = "/complaint")
@RestController
public class ComplaintController {

    @Autowired
    private ComplaintService complaintService;

    /**
     * 投诉
     * @param requestComlaintVo
     * @return
     */
    @RequestMapping("/saveComplaint")
    public BaseResponse<ComplaintEntity> saveComplaint(@RequestBody RequestComlaintVo requestComlaintVo){
        // No validation happens here; the request object reaches the service exactly as bound from
        // the body.
        return complaintService.saveComplaint(requestComlaintVo);
    }
}
