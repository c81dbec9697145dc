/*
 * Tracks the remaining message count of an admission. addAdmProcess checks the admission record,
 * applies a signed change to its count through the admission mapper and logs that change as a
 * process row, while queryAdmNumber reads the count back. Both methods look the admission up by id
 * on each call and share no in-memory state. Errors reach callers as Chinese texts carried in
 * BaseResponse.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmNumberQueryDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmProcessAddDTO;
import com.tormeria.onlineoutpatient.common.vo.AdmNumberQueryVO;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmProcessMapper;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.model.AdmProcessEntity;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.AdmProcessService;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdmProcessServiceImpl implements AdmProcessService {

    private static final Logger log = LoggerFactory.getLogger(AdmProcessServiceImpl.class);
    @Autowired
    private AdmProcessMapper admProcessMapper;
    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private IMInformService imInformService;
    @Autowired
    private SmallProgramPushService smallProgramPushService;
    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;
    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;
    private static Logger logger = LoggerFactory.getLogger(AdmProcessServiceImpl.class);
    @Autowired
    private UmAppPushService umAppPushService;

    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Computes the new count as the stored count plus processNum, so a negative processNum
     * consumes messages. With 3 left and processNum -1 the result is 2: the mapper is updated, a
     * process row storing 2 is inserted, and 2 is returned.
     */
    @Override
    public BaseResponse<AdmNumberQueryVO> addAdmProcess(AdmProcessAddDTO admProcessAddDTO) {
        AdmissionEntity admission = admissionMapper.findById(admProcessAddDTO.getAdmId());
        if (admission == null) {
            return BaseResponse.error("未查询到就诊记录");
        }
        // Only admissions in consultation may change their count; any other status is rejected
        // before anything is written.
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            return BaseResponse.error("就诊状态不正确");
        }
        // Team-doctor admissions return success with no data, no count change and no process row.
        if (DoctorTypeEnum.TEAM.getValue().equals(admission.getDoctorType())) {
            return BaseResponse.success();
        }
        int currentNum = admission.getCurrentNum() + admProcessAddDTO.getProcessNum();
        // A result below zero, for example 0 left with processNum -1, is rejected before any
        // write, so this path never stores a negative count.
        if (currentNum < 0) {
            return BaseResponse.error("消费条数已消耗完，剩余条数为0条");
        }
        // Hands the mapper the delta processNum rather than currentNum, while the process row
        // below carries the locally computed total.
        admissionMapper.updateAdmNumber(admProcessAddDTO.getAdmId(), admProcessAddDTO.getProcessNum());
        AdmProcessEntity admProcessEntity = new AdmProcessEntity();
        admProcessEntity.setAdmId(admProcessAddDTO.getAdmId());
        admProcessEntity.setProcessTime(admProcessAddDTO.getProcessTime());
        admProcessEntity.setProcessNum(admProcessAddDTO.getProcessNum());
        admProcessEntity.setCurrentNum(currentNum);
        admProcessEntity.setXId(UUIDUtil.getUUID());
        admProcessEntity.setXCreateTime(new Date());
        admProcessEntity.setXUpdateTime(new Date());
        admProcessMapper.insert(admProcessEntity);
        // Reaching exactly zero still keeps the update and the inserted row, but the caller gets
        // the exhausted-count error instead of the value, as with 1 left and processNum -1.
        if (currentNum == 0){
            return BaseResponse.error("消费条数已消耗完，剩余条数为0条");
        }
        AdmNumberQueryVO queryVO = new AdmNumberQueryVO();
        queryVO.setCurrentNum(currentNum);
        return BaseResponse.success(queryVO);
    }

    /**
     * Reports the stored count with no status or doctor-type check, so team and finished
     * admissions are answered too.
     */
    @Override
    public BaseResponse<AdmNumberQueryVO> queryAdmNumber(AdmNumberQueryDTO admNumberQueryDTO) {
        AdmissionEntity admissionEntity = admissionMapper.findById(admNumberQueryDTO.getAdmId());
        if (admissionEntity == null) {
            return BaseResponse.error("未查询到就诊记录");
        }
        AdmNumberQueryVO admNumberQueryVO = new AdmNumberQueryVO();
        admNumberQueryVO.setCurrentNum(admissionEntity.getCurrentNum());
        return BaseResponse.success(admNumberQueryVO);
    }

    /**
     * Looks up one order by matching XId through an entity-based wrapper and returns null when no
     * row matches.
     */
    private OrderEntity getOrderById(String id) {
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setXId(id);
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderEntity = baseInquiryOrderService.getOne(queryWrapper);
        if (null == orderEntity) {
            return null;
        }
        return orderEntity;
    }
}
