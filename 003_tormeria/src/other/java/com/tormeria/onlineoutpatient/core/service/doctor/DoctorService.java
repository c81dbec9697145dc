/*
 * Declares the doctor-facing operations of the outpatient service: schedule and reserve-schedule
 * queries, doctor lists and search, search-record history, order counts, service recommendation
 * and status, satisfaction and identity lookups, and monitoring statistics with an export. Every
 * method except the export wraps its result in BaseResponse, and the listing queries that page
 * wrap their items in PageResult as well. The export alone returns void and writes through a
 * servlet response.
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
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommDoctorReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommServiceReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.SerachDoctorReq;
import com.tormeria.onlineoutpatient.core.vo.recommService.SerachDoctorRes;
import com.tormeria.onlineoutpatient.core.vo.recommService.ServiceStatusReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.ServiceStatusResVO;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

public interface DoctorService {
    /**
     * Returns the whole doctor list for scheduling as a plain List, not paged;
     * getDoctorListForScheduleNew below is a separate call with its own request and response
     * types.
     */
    BaseResponse<List<ResponseDoctorListForScheduleVo>> getDoctorListForSchedule(RequstDoctorListForScheduleVo requstDoctorListForScheduleVo);


    /**
     * Declares NoSuchFieldException and IllegalAccessException as checked exceptions, so every
     * caller must catch or rethrow them; results come back as a PageResult.
     */
    BaseResponse<PageResult<DoctorListVo>> getSatfaction(QueryXGDoctorsDTO queryXGDoctorsDTO) throws NoSuchFieldException, IllegalAccessException;


    /**
     * 删除搜索记录
     * @param reqSearchParamVo
     * @return
     */
    BaseResponse<List<String>> deleteSearchRecord(ReqSearchParamVo reqSearchParamVo);

    /**
     * 展示搜索记录
     * @param reqShowSearchRecordVo
     * @return
     */

    BaseResponse<List<String>> showSearchRecord(ReqShowSearchRecordVo reqShowSearchRecordVo);

    /**
     * 将用户的检索内容保存
     * @param reqSaveDeptSearchRecordsVo
     * @return
     */
    BaseResponse<String> saveDeptSearchRecords(ReqSaveDeptSearchRecordsVo reqSaveDeptSearchRecordsVo);
    /**
     * Takes the common-package DoctorScheduleDTO rather than a core request Vo, and answers with a
     * String payload.
     */
    BaseResponse<String> checkDoctorService(DoctorScheduleDTO doctorScheduleDTO);

    /**
     * 统计医生接诊量
     * @param requestCountDoctorOrders
     * @return
     */
    BaseResponse<ResponseCountDoctorOrders> countDoctorOrders(RequestCountDoctorOrders requestCountDoctorOrders);

    /**
     * doctorScheduleList and doctorScheduleListNew take distinct request and response types, so
     * moving a caller from one to the other means mapping both objects.
     */
    BaseResponse<List<DoctorScheduleResVo>> doctorScheduleList(DoctorScheduleReqVo doctorScheduleReqVo);

    BaseResponse<List<DoctorScheduleNewResVo>> doctorScheduleListNew(DoctorScheduleNewReqVo doctorScheduleNewReqVo);

    BaseResponse<List<DoctorListForScheduleNewResVo>> getDoctorListForScheduleNew(DoctorListForScheduleNewReqVo doctorListForScheduleNewReqVo);

    /**
     * 当日明细排班信息表
     * @param searchDoctorDayScheduleReqVo
     * @return
     */
    BaseResponse<DoctorScheduleInfoResVo> searchDoctorDaySchedule(SearchDoctorDayScheduleReqVo searchDoctorDayScheduleReqVo);

    BaseResponse<List<DoctorReserveScheduleResVo>> doctorReserveSchedule(DoctorReserveScheduleReqVo doctorReserveScheduleReqVo);

    BaseResponse<List<ReferralDoctorFilterResVo>> referralDoctorFilter(ReferralDoctorFilterReqVo referralDoctorFilterReqVo);

    /**
     * recommService and recommDoctor report only a Boolean, so callers get no detail beyond the
     * flag and the BaseResponse envelope.
     */
    BaseResponse<Boolean> recommService(RecommServiceReqVO recommServiceReqVO);

    /**
     * findServiceStatus and getAppointMent take the same ServiceStatusReqVO; this one returns a
     * list of ServiceStatusResVO, while getAppointMent returns a single one.
     */
    BaseResponse<List<ServiceStatusResVO>> findServiceStatus(ServiceStatusReqVO serviceStatusReqVO);

    BaseResponse<Boolean> recommDoctor(RecommDoctorReqVO recommDoctorReqVO);

    BaseResponse<List<SerachDoctorRes>> serachDoctor(SerachDoctorReq serachDoctorReq);


    BaseResponse<ServiceStatusResVO> getAppointMent(ServiceStatusReqVO serviceStatusReqVO);

    /**
     * 获取知名医生满意度及身份标签信息
     *
     * @param queryFamousDotDTO
     * @return
     */
    BaseResponse<PageResult<DoctorAliListVo>> getSatfactionAndIdentity(QueryFamousDotDTO queryFamousDotDTO) throws NoSuchFieldException, IllegalAccessException;

    /**
     * Takes the same DoctorStatisticsReqVo as the export below, so a filter built for the paged
     * view can be passed to the export as well.
     */
    BaseResponse<PageResult<DoctorStatisticsVo>> getDoctorMonitoringStatistics(DoctorStatisticsReqVo doctorStatisticsReqVo);

    /**
     * Returns nothing; whatever the export produces reaches the caller only through the given
     * HttpServletResponse.
     */
    void exportDoctorMonitoringStatistics(DoctorStatisticsReqVo doctorStatisticsReqVo, HttpServletResponse response);
}
