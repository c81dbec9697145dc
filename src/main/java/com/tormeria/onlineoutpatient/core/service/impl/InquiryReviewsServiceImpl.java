/*
 * Manages patient reviews of online consultations. addComment uses an admission id to load the
 * admission, its order and its patient. On the first review for that admission it inserts a
 * review, sends an IM notice, closes the admission and pushes the review to a remote evaluation
 * endpoint after commit. On later reviews it only rewrites the text and scores. The other methods
 * read the tag list from message resources, switch the display and top flags, and return paged
 * lists through PageHelper, whose startPage must run just before the mapper query it paginates.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.elrivia.basedata.api.dto.UcUserEvaluationDTO;
import com.tormeria.onlineoutpatient.common.dto.reviews.CommentDTO;
import com.tormeria.onlineoutpatient.common.dto.reviews.CommentListRes;
import com.tormeria.onlineoutpatient.common.dto.reviews.CommentOfDoctorReq;
import com.tormeria.onlineoutpatient.common.dto.reviews.CommentOfDoctorRes;
import com.tormeria.onlineoutpatient.common.dto.reviews.UpdateReviewsVo;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryReviewsEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.ReviewsInfoReqVo;
import com.tormeria.onlineoutpatient.common.vo.ReviewsInfoRespVo;
import com.tormeria.onlineoutpatient.core.common.enums.PermissionEnum;
import com.tormeria.onlineoutpatient.core.common.enums.StatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryReviewsMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.InquiryReviewsService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.MessageUtils;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.utils.UserRestTemplateUtil;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.InternetHospitalEntity;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.StringUtils;

/**
 * 评论相关服务
 */
@Service
public class InquiryReviewsServiceImpl implements InquiryReviewsService {

    private static final Logger log = LoggerFactory.getLogger(InquiryReviewsServiceImpl.class);


    @Resource
    private ProjProperties projProperties;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Resource
    private PatientMapper patientMapper;

    @Resource
    private InquiryReviewsMapper reviewsMapper;

    @Resource
    private IMInformService iMInformService;
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Autowired
    private OrderMapper orderMapper;

    @Override
    public ResultData<List<String>> getCommentTagList() {
        ResultData<List<String>> result = new ResultData<>();
        // Tags come from one comma-separated message keyed by the enum name, so "x,y" becomes
        // ["x","y"]. String.split drops trailing empty segments but keeps inner ones, so "x,,y"
        // yields an empty middle tag.
        String tagNameStr = MessageUtils.get(PermissionEnum.COMMENTTAGS.name());
        log.info("tagNameStr==>{}", JSON.toJSONString(tagNameStr));
        // A missing or empty message returns success with a null list rather than an empty list,
        // so callers must handle null.
        if (StringUtils.isEmpty(tagNameStr)) {
            result.success(null);
        } else {
            String[] tags = tagNameStr.split(",");
            List<String> tagList = new ArrayList<>();
            for (String tag : tags) {
                tagList.add(tag);
            }
            result.success(tagList);
        }
        return result;
    }

    /**
     * 评价接口
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = {Exception.class})
    @Override
    public ResultData<InquiryReviewsEntity> addComment(CommentDTO addComment) {
        ResultData<InquiryReviewsEntity> result = new ResultData<>();
        // Admission and order are both looked up by the same admission id. The order is only
        // required on the insert path, so a missing order does not block updating an existing
        // review.
        AdmissionEntity admssion = this.admissionMapper.findById(addComment.getAdmid());
        OrderEntity orderMapperByAdmId = orderMapper.findByAdmId(addComment.getAdmid());
        if (null == admssion) {
            return result.error(MessageUtils.get(PermissionEnum.FAILED_TO_GET_ORDER_INFORMATION.name()));
        }
        // A score of 0 means "not given" and is replaced by 5, so 0 is never stored. For example,
        // doctorScore 0 and appScore 3 are stored as 5 and 3.
        if (addComment.getDoctorScore() == 0) {
            addComment.setDoctorScore(5);
        }
        if (addComment.getAppScore() == 0) {
            addComment.setAppScore(5);
        }
        // Whether a review already exists for this admission decides between insert and update, so
        // each admission keeps one review row that later calls overwrite.
        InquiryReviewsEntity comment = reviewsMapper.getCommentByAdmid(addComment.getAdmid());
        PatientEntity patientEntity = patientMapper.findOneByPatientId(admssion.getPatientId());
        //如果没有评价过
        if (null == comment) {
            // Only a new review copies the hospital id, doctor name, patient name and phone, so
            // only this path fails when the order or patient is missing.
            if (null == orderMapperByAdmId || null == patientEntity) {
                return result.error(MessageUtils.get(PermissionEnum.FAILED_TO_GET_ORDER_INFORMATION.name()));
            }
            InquiryReviewsEntity commentVo = new InquiryReviewsEntity();
            commentVo.setAdmid(admssion.getxId());
            commentVo.setOrganid(orderMapperByAdmId.getHospitalId());
            commentVo.setDocid(admssion.getDoctorId());
            commentVo.setDoctorName(orderMapperByAdmId.getDoctorName());
            commentVo.setPatientid(admssion.getPatientId());
            commentVo.setPatientName(patientEntity.getPatientName());
            commentVo.setTelphone(patientEntity.getTelphone());
            commentVo.setxCreateTime(new Date());
            commentVo.setxUpdateTime(new Date());
            commentVo.setxVersion(0L);
            // A fresh UUID becomes the review id, and the version starts at 0 with matching create
            // and update times.
            commentVo.setxId(UUIDUtil.getUUID());
            commentVo.setAppCode(admssion.getAppCode());
            commentVo.setDoctorComment(addComment.getDoctorComment());
            commentVo.setDoctorScore(addComment.getDoctorScore());
            commentVo.setAppComment(addComment.getAppComment());
            commentVo.setAppScore(addComment.getAppScore());
            commentVo.setTagsName(addComment.getTagsName());
            // servType defaults to 2 when the caller omits it. saveEvaluation later calls toString
            // on it, so a new review never carries a null service type there.
            if (addComment.getServType() != null) {
                commentVo.setServType(addComment.getServType());
            }
            if (addComment.getServType() == null) {
                commentVo.setServType(2);
            }
            // 评论状态
            commentVo.setDisplay(1);
            // 是否置顶
            commentVo.setTop(0L);
            commentVo.setCommentTime(new Date());
            reviewsMapper.insertComment(commentVo);

            // The IM notice is sent inside the transaction, before the admission update and before
            // commit.
            iMInformService.review(addComment.getAdmid());

            // 问诊结束后修改问诊单的状态
            admssion.setEndTime(new Date());
            admssion.setCurrentNum(0);
            admssion.setStatus(StatusEnum.FINISH_TIME_OUT.getValue());
            admissionMapper.update(admssion);

            //评论同步到云上
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
                @Override
                public void afterCommit() {
                    try {
                        saveEvaluation(commentVo);
                    } catch (Exception e) {
                        log.error("评论同步到云上失败", e);
                    }
                }
            });

            return result.success(commentVo);
        } else {
            // The update path overwrites the text, scores and tags and refreshes commentTime. It
            // keeps the display and top flags, service type, creation data and version, and it
            // does not push to the remote endpoint.
            comment.setDoctorComment(addComment.getDoctorComment());
            comment.setDoctorScore(addComment.getDoctorScore());
            comment.setAppComment(addComment.getAppComment());
            comment.setAppScore(addComment.getAppScore());
            comment.setTagsName(addComment.getTagsName());
            comment.setCommentTime(new Date());
            reviewsMapper.updateComment(comment);
            return result.success(comment);
        }
    }


    @Async
    public void saveEvaluation(InquiryReviewsEntity inquiryReviewsEntity) {
        //异步调用云上添加评论接口
        List<UcUserEvaluationDTO> ucUserEvaluationDTOS = new ArrayList<>();
        UcUserEvaluationDTO ucUserEvaluationDTO = new UcUserEvaluationDTO();
        ucUserEvaluationDTO.setAppCode(inquiryReviewsEntity.getAppCode());
        ucUserEvaluationDTO.setOrganId(inquiryReviewsEntity.getOrganid());
        ucUserEvaluationDTO.setDoctorId(inquiryReviewsEntity.getDocid());
        ucUserEvaluationDTO.setDoctorName(inquiryReviewsEntity.getDoctorName());
        ucUserEvaluationDTO.setPaitientId(inquiryReviewsEntity.getPatientid());
        ucUserEvaluationDTO.setPatientName(inquiryReviewsEntity.getPatientName());
        ucUserEvaluationDTO.setAdmId(inquiryReviewsEntity.getAdmid());
        ucUserEvaluationDTO.setDoctorComment(inquiryReviewsEntity.getDoctorComment());
        ucUserEvaluationDTO.setDoctorScore(inquiryReviewsEntity.getDoctorScore().byteValue());
        ucUserEvaluationDTO.setAppComment(inquiryReviewsEntity.getAppComment());
        ucUserEvaluationDTO.setAppScore(inquiryReviewsEntity.getAppScore().byteValue());
        // Every review sent from here uses evaluation type 1.
        ucUserEvaluationDTO.setEvalType((byte) 1);
        ucUserEvaluationDTO.setTagsName(inquiryReviewsEntity.getTagsName());
        ucUserEvaluationDTO.setServCode(inquiryReviewsEntity.getServType().toString());
        ucUserEvaluationDTO.setRemark(inquiryReviewsEntity.getTelphone());

        ucUserEvaluationDTOS.add(ucUserEvaluationDTO);
        log.info("异步调用云上添加评论==>{}", JSON.toJSONString(ucUserEvaluationDTOS));
        UserRestTemplateUtil.saveEvaluationMsg(ucUserEvaluationDTOS, projProperties.getSaveEvaluationUrl());
    }

    /**
     * 修改评论状态（ 是否显示on‘1’ or off‘0’ / 是否置顶 0不置顶 or 1置顶
     */
    @Override
    public ResultData<String> updateReviews(UpdateReviewsVo reqVo) {
        ResultData<String> reslut = new ResultData<>();
        // Success requires exactly one updated row. Zero rows (no matching review) or several rows
        // both return the status-modification error.
        Integer count = reviewsMapper.updateReviews(reqVo);
        if (count != 1) {
            return reslut.error(MessageUtils.get(PermissionEnum.STATUS_MODIFICATION_FAILED.name()));
        }
        return reslut.success();
    }

    @Override
    public ResultData<PageUtil<ReviewsInfoRespVo>> queryReviewsInfo(ReviewsInfoReqVo param) {

        log.info("评论列表请求参数：reqVo={}", param.toString());

        ResultData<PageUtil<ReviewsInfoRespVo>> result = new ResultData<>();

        // The end bound is moved one day later, so day D becomes D+1. This widens the range by a
        // day and also changes the caller's request object.
        if (param.getCommentEndTime() != null) {
            param.setCommentEndTime(DateUtils.dateAddDays(param.getCommentEndTime(), 1));
        }

        //默认分页
        PageHelper.startPage(param.getPageNum(), param.getPageSize());
        Page<ReviewsInfoRespVo> reviewsInfo = reviewsMapper.queryReviewsInfo(param);
        PageUtil<ReviewsInfoRespVo> pageResult = new PageUtil<>(reviewsInfo);
        List<ReviewsInfoRespVo> resultList = pageResult.getList();

        log.info("评论内容：resqVo={}", resultList.toString());

        // An empty page is answered with a new empty PageUtil instead of pageResult, so the
        // query's paging details are not returned in that case.
        if (null == resultList || resultList.isEmpty()) {
            return result.success(new PageUtil<>());
        }
        log.info("评论列表返回参数：respVo={}", resultList.toString());
        return result.success(pageResult);
    }

    @Override
    public ResultData<CommentListRes> getDoctorCommentList(CommentOfDoctorReq req) {
        // The organ id is resolved remotely to an app code. If no hospital is found or its app
        // code is blank, the request's app code is set to null before the query.
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(req.getOrganId(), projProperties.getInternetHospitalUrl());
        String appCode = null;
        if (internetHospitalEntity != null && org.apache.commons.lang3.StringUtils.isNotBlank(internetHospitalEntity.getAppCode())) {
            appCode = internetHospitalEntity.getAppCode();
        }
        log.info("internetHospitalEntity == " + JSON.toJSONString(internetHospitalEntity));
        req.setAppCode(appCode);

        ResultData<CommentListRes> result = new ResultData<>();
        // Page number and size are taken from the request object itself, and they apply to the
        // query on the next line.
        PageHelper.startPage(req);
        Page<CommentOfDoctorRes> pageComment = reviewsMapper.getCommentListByDoctorOrTeamId(req);
        CommentListRes res = new CommentListRes();
        List<CommentOfDoctorRes> commenList = pageComment.getResult();
        // The total counts matches across all pages, while the list holds only the current page.
        res.setTotalCount(pageComment.getTotal());
        res.setCommentList(commenList);
        if (null != commenList && !commenList.isEmpty()) {
            // The formatter is created per call because SimpleDateFormat is not thread-safe. The
            // list objects already sit in res, so setting the date strings here updates the
            // response directly, for example producing "yyyy-MM-dd" dates.
            DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            for (CommentOfDoctorRes comment : commenList) {
                comment.setCommentDateStr(format1.format(comment.getCommentTime()));
            }
        }
        return result.success(res);
    }
}
