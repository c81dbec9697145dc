/*
 * Declares the operations on doctor schedule records. Callers can insert a record, change its
 * status and book a patient into a schedule. Two weekly queries exist: the older one works from a
 * pair of dates, and a newer one uses its own request and result types.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.PatientBookDTO;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.PaientBookVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.RequestGetScheduleForWeekVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.RequestUpdateScheduleStatusVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.ResponseGetScheduleForWeekVo;
import com.tormeria.onlineoutpatient.core.vo.InsertScheduleRecordReqVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleForWeekNewReqVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleForWeekNewResVo;

import java.util.List;

/**
 * @Description 排班数据表 service
 */
public interface ScheduleRecordService {

    BaseResponse<String> insert(InsertScheduleRecordReqVo vo);

    BaseResponse<String> updateStatus(RequestUpdateScheduleStatusVo vo);

    /**
     * 根据2个时间计算出期间的周一和周天的时间
     * @param requestGetScheduleForWeekVo
     * @return
     */
    BaseResponse<List<ResponseGetScheduleForWeekVo>> getScheduleForWeek(RequestGetScheduleForWeekVo requestGetScheduleForWeekVo);

    /**
     * Returns the booking result as a PaientBookVo wrapped in BaseResponse.
     */
    BaseResponse<PaientBookVo> patientSubscribe(PatientBookDTO patientBook);

    /**
     * 查询一周排班（新）
     * @param scheduleForWeekNewReqVo
     * @return
     */
    BaseResponse<List<ScheduleForWeekNewResVo>> scheduleForWeekNew(ScheduleForWeekNewReqVo scheduleForWeekNewReqVo);

}
