/*
 * Declares the review operations: fetching tags, adding a review, updating a review, a paged
 * review query and a doctor's review list, each returning a ResultData wrapper.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.dto.reviews.CommentDTO;
import com.tormeria.onlineoutpatient.common.dto.reviews.CommentListRes;
import com.tormeria.onlineoutpatient.common.dto.reviews.CommentOfDoctorReq;
import com.tormeria.onlineoutpatient.common.dto.reviews.UpdateReviewsVo;
import com.tormeria.onlineoutpatient.core.model.InquiryReviewsEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.ReviewsInfoReqVo;
import com.tormeria.onlineoutpatient.common.vo.ReviewsInfoRespVo;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import java.util.List;

/**
 * 问诊评价
 */
public interface InquiryReviewsService {

    ResultData<List<String>> getCommentTagList();

    /**
     * Hands back an InquiryReviewsEntity for the added review rather than only a status.
     */
    ResultData<InquiryReviewsEntity> addComment(CommentDTO addComment);

    ResultData<String> updateReviews(UpdateReviewsVo reqVo);

    /**
     * The result is paged through PageUtil.
     */
    ResultData<PageUtil<ReviewsInfoRespVo>> queryReviewsInfo(ReviewsInfoReqVo param);

    ResultData<CommentListRes> getDoctorCommentList(CommentOfDoctorReq req);
}
