/*
 * Serves review endpoints: the list of comment tags, adding a comment, and a doctor's comment
 * list. Each method either passes a validated body to the reviews service or calls the service
 * directly, and returns its ResultData unchanged. Only the first two endpoints carry
 * @PatientAppTag; the doctor list is left without it.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.onlineoutpatient.common.dto.reviews.CommentDTO;
import com.tormeria.onlineoutpatient.common.dto.reviews.CommentListRes;
import com.tormeria.onlineoutpatient.common.dto.reviews.CommentOfDoctorReq;
import com.tormeria.onlineoutpatient.core.model.InquiryReviewsEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.config.annotation.PatientAppTag;
import com.tormeria.onlineoutpatient.core.service.InquiryReviewsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 评论相关API
 */
@RestController
@RequestMapping("/review")
@Api(tags = "评论API")
public class ReviewController {

    @Autowired
    private InquiryReviewsService reviewsService;

    @ApiOperation(value = "获取评论标签", notes = "获取评论标签")
    @RequestMapping(value = "/getCommentTagList", method = RequestMethod.POST)
    @PatientAppTag
    public ResultData<List<String>> getCommentTagList(){
        return reviewsService.getCommentTagList();
    }

    @ApiOperation(value = "新增评论", notes = "新增评论")
    @RequestMapping(value = "/addComment", method = RequestMethod.POST)
    @PatientAppTag
    public ResultData<InquiryReviewsEntity> addComment(@RequestBody @Validated CommentDTO addComment, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return reviewsService.addComment(addComment);
    }

    @ApiOperation(value = "获取医生评论列表(old,获取指定医院)", notes = "医生/团队主页评论列表(feign服务调用)")
    @RequestMapping(value = "/getDoctorCommentList" ,method = RequestMethod.POST)
    public ResultData<CommentListRes> getDoctorCommentList(@RequestBody @Validated CommentOfDoctorReq req, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return reviewsService.getDoctorCommentList(req);
    }


}
