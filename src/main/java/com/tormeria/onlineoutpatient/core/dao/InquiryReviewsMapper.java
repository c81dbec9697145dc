/*
 * Data access for visit reviews: single-review reads by visit id in a patient and an admin form,
 * insert and update, and two paged list queries. The Page return types come from PageHelper, so
 * paging must be started with PageHelper.startPage just before calling queryReviewsInfo or
 * getCommentListByDoctorOrTeamId.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.vo.ReviewsInfoRespVo;
import com.tormeria.onlineoutpatient.common.vo.ReviewsInfoReqVo;
import com.tormeria.onlineoutpatient.common.dto.reviews.UpdateReviewsVo;
import com.tormeria.onlineoutpatient.common.dto.reviews.CommentOfDoctorRes;
import com.tormeria.onlineoutpatient.common.dto.reviews.CommentOfDoctorReq;
import com.github.pagehelper.Page;
import com.tormeria.onlineoutpatient.core.model.InquiryReviewsEntity;

import org.apache.ibatis.annotations.Param;

public interface InquiryReviewsMapper extends BaseMapper<InquiryReviewsEntity> {

    /**
     * 就诊记录的评价（患者端）
     */
    InquiryReviewsEntity getCommentByAdmid(@Param("admId") String admId);

    /**
     * 就诊记录的评价（管理端，含已隐藏的评价）
     */
    InquiryReviewsEntity getCommentByAdmidForBack(@Param("admId") String admId);

    /**
     * 新增评价
     */
    Integer insertComment(InquiryReviewsEntity entity);

    /**
     * 修改评价
     */
    Integer updateComment(InquiryReviewsEntity entity);

    /**
     * 管理端修改评价（审核 / 显示状态）
     */
    Integer updateReviews(UpdateReviewsVo reqVo);

    /**
     * 管理端评价列表（PageHelper 分页）
     */
    Page<ReviewsInfoRespVo> queryReviewsInfo(ReviewsInfoReqVo param);

    /**
     * 医生或团队的评价列表（PageHelper 分页）
     */
    Page<CommentOfDoctorRes> getCommentListByDoctorOrTeamId(CommentOfDoctorReq req);
}
