/*
 * Defines the doctor-side service contract used by the online outpatient module. It covers
 * schedule and doctor-list queries, ranking lists, search-record history, order counts, referral
 * filtering, pushing and querying recommendation data, monitoring statistics with export, and
 * share QR codes. Every method except the export returns its data inside BaseResponse, with
 * ranking and statistics results paged through PageResult. The export method returns nothing and
 * writes its output straight to the HttpServletResponse it is given.
 */
package com.tormeria.onlineoutpatient.core.service.doctor;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.DoctorScheduleDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryFamousDotDTO;
import com.tormeria.onlineoutpatient.common.vo.DoctorListVo;
import com.tormeria.onlineoutpatient.common.vo.RequstDoctorListForScheduleVo;
import com.tormeria.onlineoutpatient.common.vo.ResponseDoctorListForScheduleVo;
import com.tormeria.onlineoutpatient.common.vo.doctor.RequestCountDoctorOrders;
import com.tormeria.onlineoutpatient.common.vo.doctor.ResponseCountDoctorOrders;
import com.tormeria.onlineoutpatient.core.vo.DoctorAliListVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorListForScheduleNewReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorListForScheduleNewResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorReserveScheduleReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorReserveScheduleResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleInfoResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleNewReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleNewResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleNewVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorStatisticsReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorStatisticsVo;
import com.tormeria.onlineoutpatient.core.vo.QueryXGDoctorsDTO;
import com.tormeria.onlineoutpatient.core.vo.ReferralDoctorFilterReqVo;
import com.tormeria.onlineoutpatient.core.vo.ReferralDoctorFilterResVo;
import com.tormeria.onlineoutpatient.core.vo.ReqSearchParamVo;
import com.tormeria.onlineoutpatient.core.vo.ReqShowSearchRecordVo;
import com.tormeria.onlineoutpatient.core.vo.SearchDoctorDayScheduleReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.ReqSaveDeptSearchRecordsVo;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommArticleReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommDoctorReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommServiceReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.SerachDoctorReq;
import com.tormeria.onlineoutpatient.core.vo.recommService.SerachDoctorRes;
import com.tormeria.onlineoutpatient.core.vo.recommService.ServiceStatusReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.ServiceStatusResVO;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * Exactly three ranking methods declare the reflective checked exceptions NoSuchFieldException and
 * IllegalAccessException: getSatfaction, getlistdoctorteam and getSatfactionAndIdentity. Any
 * caller of these three must catch or rethrow both exceptions, while no other method here declares
 * a checked exception. doctorScheduleList is overloaded by request type, so the argument's
 * declared type decides which variant runs.
 */
public interface DoctorService {

    /**
     * 根据医院编码获取医生列表
     * @param req
     * @return
     */
    BaseResponse<List<ResponseDoctorListForScheduleVo>> getDoctorListForSchedule(RequstDoctorListForScheduleVo req);

    /**
     * 获取满意度排行榜
     *
     * @param doctorsDTO 请求参数DTO
     * @return
     */
    BaseResponse<PageResult<DoctorListVo>> getSatfaction(QueryXGDoctorsDTO doctorsDTO) throws NoSuchFieldException, IllegalAccessException;

    /**
     * 获取名医团队
     *
     * @param doctorsDTO 请求参数DTO
     * @return
     */
    BaseResponse<PageResult<DoctorListVo>> getlistdoctorteam(QueryXGDoctorsDTO doctorsDTO) throws NoSuchFieldException, IllegalAccessException;

    /**
     * 清空搜索记录
     * @param req
     * @return
     */
    BaseResponse<List<String>> deleteSearchRecord(ReqSearchParamVo req);

    /**
     * 查询搜索记录
     * @param req
     * @return
     */
    BaseResponse<List<String>> showSearchRecord(ReqShowSearchRecordVo req);

    /**
     * 保存搜索记录
     * @param dto
     * @return
     */
    BaseResponse<String> saveDeptSearchRecords(ReqSaveDeptSearchRecordsVo dto);

    /**
     * This takes the common-package DoctorScheduleDTO rather than one of the core VO request types
     * used by the schedule queries below. It reports its result as a String payload inside the
     * response wrapper, not as a structured object.
     */
    BaseResponse<String> checkDoctorService(DoctorScheduleDTO req);

    /**
     * 完成医生接诊统计
     * @param req
     * @return
     */
    BaseResponse<ResponseCountDoctorOrders> countDoctorOrders(RequestCountDoctorOrders req);

    /**
     * 查询医生排班列表
     *
     * @param scheduleReqVo
     * @return
     */
    BaseResponse<List<DoctorScheduleResVo>> doctorScheduleList(DoctorScheduleReqVo scheduleReqVo);
    /**
     * 查询医生排班列表
     *
     * @param doctorScheduleReqVo
     * @return
     */
    BaseResponse<List<DoctorScheduleNewResVo>>  doctorScheduleListNew(DoctorScheduleNewReqVo doctorScheduleReqVo);

    /**
     * This overloads doctorScheduleList. The compiler picks this variant when the argument's
     * static type is DoctorScheduleNewReqVo, and the earlier one when it is DoctorScheduleReqVo.
     * It accepts the same request type as doctorScheduleListNew but returns DoctorScheduleNewVo
     * elements instead of DoctorScheduleNewResVo. A caller switching between the two methods must
     * therefore change the element type it reads, even though the request can stay the same.
     * Passing an untyped null would be ambiguous between the overloads and fail to compile without
     * a cast.
     */
    BaseResponse<List<DoctorScheduleNewVo>> doctorScheduleList(DoctorScheduleNewReqVo doctorScheduleReqVo);

    /**
     * 查询排班医生列表
     *
     * @param reqVo
     */
    BaseResponse<List<DoctorListForScheduleNewResVo>> getDoctorListForScheduleNew(DoctorListForScheduleNewReqVo reqVo);

    /**
     * 查询指定日期的排班明细
     * @param searchDoctorDayScheduleReqVo
     * @return
     */
    BaseResponse<DoctorScheduleInfoResVo> searchDoctorDaySchedule(SearchDoctorDayScheduleReqVo searchDoctorDayScheduleReqVo);

    /**
     * 查询可约时间
     * @param doctorReserveScheduleReqVo
     * @return
     */
    BaseResponse<List<DoctorReserveScheduleResVo>> doctorReserveSchedule(DoctorReserveScheduleReqVo doctorReserveScheduleReqVo);

    /**
     * 转诊医生筛选
     * @param referralDoctorFilterReqVo
     * @return
     */
    BaseResponse<List<ReferralDoctorFilterResVo>> referralDoctorFilter(ReferralDoctorFilterReqVo referralDoctorFilterReqVo);

    /**
     * 切片业务服务推送服务数据
     * @param reqVO
     * @return
     */
    BaseResponse<Boolean> recommService(RecommServiceReqVO reqVO);
    /**
     * 切片业务服务查询服务数据
     * @param reqVO
     * @return
     */
    BaseResponse<List<ServiceStatusResVO>> findServiceStatus(ServiceStatusReqVO reqVO);

    /**
     * 切片业务服务推送推荐医生数据
     * @param reqVO
     * @return
     */
    BaseResponse<Boolean> recommDoctor(RecommDoctorReqVO reqVO);

    /**
     * 切片业务服务推送医生科普文章数据
     * @param reqVO
     * @return
     */
    BaseResponse<Boolean> recommArticle(RecommArticleReqVO reqVO);

    /**
     * 切片业务服务查询医生描述
     * @param reqVO
     * @return
     */
    BaseResponse<List<SerachDoctorRes>> serachDoctor(SerachDoctorReq reqVO);

    /**
     * 切片业务服务查询
     * @param reqVO
     * @return
     */
    BaseResponse<ServiceStatusResVO> getAppointMent(ServiceStatusReqVO reqVO);

    /**
     * 获取接诊指标(满意度,AI问诊使用比例)排行榜
     *
     * @param doctorsDTO 请求参数DTO
     * @return
     */
    BaseResponse<PageResult<DoctorAliListVo>> getSatfactionAndIdentity(QueryFamousDotDTO doctorsDTO) throws NoSuchFieldException, IllegalAccessException;

    /**
     * 医护数据监控统计
     * @param req
     * @return
     */
    BaseResponse<PageResult<DoctorStatisticsVo>> getDoctorMonitoringStatistics(DoctorStatisticsReqVo req);

    /**
     * 导出医护数据监控统计
     * @param req
     * @param response
     */
    void exportDoctorMonitoringStatistics(DoctorStatisticsReqVo req, HttpServletResponse response);

    /**
     * 获取医生分享二维码
     *
     * @param doctorId 医生ID
     * @param orgCode 租户编码
     * @param appCode 应用码
     * @return
     */
    BaseResponse<String> queryDoctorQrcode(String doctorId, String orgCode, String appCode);
}
