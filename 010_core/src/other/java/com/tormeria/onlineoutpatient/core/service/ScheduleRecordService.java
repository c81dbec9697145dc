package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.PatientBookDTO;
import com.tormeria.onlineoutpatient.common.model.ScheduleRecordEntity;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.DoctorAppointmentDto;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.DoctorNumbered;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.DoctorSchedulingDto;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.NumeralVo;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.PaientBookVo;
import com.tormeria.onlineoutpatient.common.vo.scheduleRecord.SchedulingVo;

import java.util.List;

/**
 * <p>
 * 排班记录
 * </p>
 *
 */
public interface ScheduleRecordService {

    /**
     * 排班信息存储
     *
     * @param record
     * @return
     */
    BaseResponse<Integer> insert(ScheduleRecordEntity record);

    /**
     * 修改排班信息状态
     *
     * @param ScheduleRecordEntity
     * @return
     */
    BaseResponse<ScheduleRecordEntity> updateStatus(ScheduleRecordEntity ScheduleRecordEntity);

    /**
     * 排号
     *
     * @param dto
     * @return
     */
    BaseResponse<NumeralVo> getListDoctorAppointment(DoctorAppointmentDto dto);

    /**
     * 查询排号
     *
     * @param numbered
     * @return
     */
    BaseResponse<String> getByDoctorId(DoctorNumbered numbered);

    /**
     * 查询当前排班
     *
     * @param dto
     * @return
     */
    BaseResponse<List<SchedulingVo>> getListDoctorScheduling(DoctorSchedulingDto dto);


    /**
     * 根据排班记录id和就诊人id进行预约
     *
     * @param bookDTO
     * @return
     */
    BaseResponse<PaientBookVo> patientSubscribe(PatientBookDTO bookDTO);


}
