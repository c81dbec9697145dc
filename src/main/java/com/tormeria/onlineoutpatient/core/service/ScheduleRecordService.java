/*
 * Declares the scheduling contract, with every result wrapped in BaseResponse. It covers inserting
 * a schedule record, changing status for one record or through an UpdateScheduByDoc request, and
 * weekly schedule reads in an older and a newer request form. It also covers booking for a
 * patient, plus department and doctor lookups keyed by hospital code. Implementations carry all
 * the rules.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.doctoruser.api.pojo.base.entity.DoctorEntity;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.PatientBookDTO;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.PaientBookVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.RequestGetScheduleForWeekVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.RequestUpdateScheduleStatusVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.ResponseGetScheduleForWeekVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.UpdateScheduByDoc;
import com.tormeria.onlineoutpatient.core.vo.DeptInfoResVo;
import com.tormeria.onlineoutpatient.core.vo.InsertScheduleRecordReqVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleForWeekNewReqVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleForWeekNewResVo;

import java.util.List;

/**
 * 排班记录表 服务类
 */
public interface ScheduleRecordService {

    BaseResponse<String>  insert(InsertScheduleRecordReqVo reqVo);

    BaseResponse<String> updateStatus(RequestUpdateScheduleStatusVo requestUpdateScheduleStatusVo);

    BaseResponse<String> updateStatusAllDoc(UpdateScheduByDoc updateScheduByDoc);

    BaseResponse<List<ResponseGetScheduleForWeekVo>> getScheduleForWeek(RequestGetScheduleForWeekVo reqVo);

    BaseResponse<PaientBookVo> patientSubscribe(PatientBookDTO patientBookDTO);

    BaseResponse<List<ScheduleForWeekNewResVo>>scheduleForWeekNew(ScheduleForWeekNewReqVo reqVo);

    /**
     * Both lookups take plain string codes rather than a request object; getDoctorInfo below takes
     * a department code and doctor name alongside the hospital code and returns DoctorEntity rows
     * from the doctor-user API.
     */
    BaseResponse<List<DeptInfoResVo>> deptAndDoctorInfo(String hospitalCode, String appCode);

    BaseResponse<List<DoctorEntity>> getDoctorInfo(String hospitalCode, String deptCode, String doctorName);
}
