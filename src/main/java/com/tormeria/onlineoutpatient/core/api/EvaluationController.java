/*
 * Accepts a new patient evaluation at /evaluation/addevaluation, validates the body and passes it
 * to EvaluationService, returning that service's response.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.config.annotation.PatientAppTag;
import com.tormeria.onlineoutpatient.core.service.EvaluationService;
import com.tormeria.onlineoutpatient.core.vo.RequestEvaluationVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/evaluation")
@Api(tags = "评论API")
public class EvaluationController {
    @Autowired
    private EvaluationService evaluationService;

    /**
     * The route also carries the PatientAppTag annotation.
     */
    @ApiOperation(value = "新增评论",notes = "新增评论")
    @RequestMapping(value = "/addevaluation",method = RequestMethod.POST)
    @PatientAppTag
    public BaseResponse addComment(@RequestBody @Validated RequestEvaluationVo evaluationVo) throws Exception {
        // There is no BindingResult, so an invalid body throws before this line. Because the
        // method declares throws Exception, any service exception passes out to Spring's error
        // handling.
        return evaluationService.addEvaluation(evaluationVo);
    }

}
