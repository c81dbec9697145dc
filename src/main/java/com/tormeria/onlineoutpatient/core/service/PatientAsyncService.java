/*
 * Keeps the link between a patient record and a user account in step, off the calling thread. bind
 * and unbind each run through Spring @Async, look up the patient by patient id, set its userId,
 * save it through PatientMapper and log the result. A missing patient is only logged, and neither
 * method returns a result or reports failure to the caller.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.bo.patient.PatientBindRequestBO;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * 患者绑定服务
 * 主要用来同步患者信息
 */
@Service
public class PatientAsyncService {

	@Resource
	private PatientMapper patientMapper;
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 绑定
	 * @param requestBO
	 */
	@Async
	public void bind(PatientBindRequestBO requestBO){
		//查询待绑定的患者信息
		PatientEntity patientEntity = patientMapper.findOneByPatientId(requestBO.getPatientId());
		// When no patient matches, nothing is written and the info log is the only trace.
		if (patientEntity != null){
			// The request's user id replaces any existing link without a check.
			patientEntity.setUserId(requestBO.getUserId());
			//执行绑定操作
			patientMapper.update(patientEntity);
			logger.info("患者状态同步 - 绑定 - 绑定成功 - userId:{}, patientId:{}",requestBO.getUserId(),requestBO.getPatientId());
		}else {
			logger.info("患者状态同步 - 绑定 - 未查询到患者 - userId:{}, patientId:{}",requestBO.getUserId(),requestBO.getPatientId());
		}
	}

	/**
	 * 解绑
	 * @param requestBO
	 */
	@Async
	public void unbind(PatientBindRequestBO requestBO){
		//查询待解绑的患者信息
		PatientEntity patientEntity = patientMapper.findOneByPatientId(requestBO.getPatientId());
		if (patientEntity != null){
			// Unbinding writes the literal "unbind" rather than null, so userId stays non-null
			// after an unbind.
			patientEntity.setUserId("unbind");
			//执行解绑操作
			patientMapper.update(patientEntity);
			logger.info("患者状态同步 - 解绑 - 解绑成功 - patientId:{}",requestBO.getPatientId());
		}else {
			logger.info("患者状态同步 - 解绑 - 未查询到患者 - patientId:{}",requestBO.getPatientId());
		}
	}



}
