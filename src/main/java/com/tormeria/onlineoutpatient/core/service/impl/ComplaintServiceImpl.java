/*
 * Records a patient complaint. The request fields are copied into a new complaint entity. The
 * entity is then filled with organisation, app, doctor and patient details, looked up through the
 * order for the given admission id, and inserted. Any exception in these steps is logged and
 * turned into a generic failure response instead of propagating.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.dao.ComplaintMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.ComplaintEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.ComplaintService;
import com.tormeria.onlineoutpatient.core.vo.RequestComlaintVo;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 投诉举报功能
 */
@Service
public class ComplaintServiceImpl implements ComplaintService {

    private static final Logger log = LoggerFactory.getLogger(ComplaintServiceImpl.class);

    @Resource
    private ComplaintMapper complaintMapper;
    @Resource
    OrderMapper orderMapper;
    @Resource
    PatientMapper patientMapper;

    //投诉举报
    @Override
    public BaseResponse<ComplaintEntity> saveComplaint(RequestComlaintVo requestComlaintVo) {

        try{
            ComplaintEntity complaintEntity = new ComplaintEntity();
            // Copying happens first, so the values set below from the order and the patient
            // override any request fields with the same names.
            BeanUtils.copyProperties(requestComlaintVo,complaintEntity);
            //交易号ID
            String admId = requestComlaintVo.getAdmId();
            //根据交易号ID查询订单表
            OrderEntity orderEntity = orderMapper.findByAdmId(admId);
            //查询患者表
            PatientEntity patientEntity = patientMapper.selectById(orderEntity.getPatientId());

            // 数据补充到实体
            complaintEntity.setAdmId(admId);
            // If the order or patient lookup yields null, these getter calls throw, and the catch
            // below returns the failure response without inserting anything.
            complaintEntity.setOrganId(orderEntity.getOrganId());
            complaintEntity.setAppCode(orderEntity.getAppCode());
            complaintEntity.setDoctorId(orderEntity.getDoctorId());
            complaintEntity.setDoctorName(orderEntity.getDoctorName());
            complaintEntity.setPaitientId(patientEntity.getXId());
            complaintEntity.setPatientName(patientEntity.getPatientName());
            complaintEntity.setPatientCredNo(patientEntity.getIdcard());
            complaintEntity.setPatientPhone(patientEntity.getTelphone());
            // 数据插入表
            complaintMapper.insert(complaintEntity);

            // The returned entity includes the filled-in order and patient details.
            return BaseResponse.success(complaintEntity);

        }catch(Exception e){
           log.error("exception",e);
           return BaseResponse.error("新增投诉举报失败");
        }

    }
}
