/*
 * Serves the paged review list for the back office under /manager/reviews/. It validates the
 * request body, and if that passes it returns InquiryReviewsService's paged result unchanged.
 */
package com.tormeria.onlineoutpatient.core.api.manager;

import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.ReviewsInfoReqVo;
import com.tormeria.onlineoutpatient.common.vo.ReviewsInfoRespVo;
import com.tormeria.onlineoutpatient.core.service.InquiryReviewsService;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 后台管理-评论
 */
@RestController
@RequestMapping("/manager/reviews/")
@Api(tags = "评论管理")
public class ManagerReviewsController {

    @Autowired
    private InquiryReviewsService reviewsService;

    @ApiOperation(value = "查询评论列表", notes = "后台管理")
    @PostMapping("queryReviewsList")
    public ResultData<PageUtil<ReviewsInfoRespVo>> queryReviewsInfo(@RequestBody @Validated ReviewsInfoReqVo reqVo,
                                                                    BindingResult bindingResult) {
        // The BindingResult parameter keeps Spring from throwing on constraint violations, so this
        // check turns the first field error's message into an error result and skips the query.
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return reviewsService.queryReviewsInfo(reqVo);
    }
}
