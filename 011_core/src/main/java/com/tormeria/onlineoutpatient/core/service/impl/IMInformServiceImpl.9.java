package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.onlineoutpatient.common.dto.iminform.AdmissionInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.MessageInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.PersonImInformReq;
import com.tormeria.onlineoutpatient.common.dto.iminform.Text;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.common.constants.IMInformConstants;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.ReferralInfoEntity;
import com.tormeria.onlineoutpatient.core.sender.PushSdyDiagnosisHisManage;
import com.tormeria.onlineoutpatient.core.sender.PushSdyMedicalRcordHisManage;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.RedisTemplateService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IMInformServiceImpl implements IMInformService {


	private static final Logger log = LoggerFactory.getLogger(IMInformServiceImpl.class);

	@Autowired
	private AdmissionMapper admissionMapper;

	@Autowired
	private OrderMapper orderMapper;

	@Autowired
	private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

	@Autowired
	private PatientMapper patientMapper;

	@Autowired
	private RedisTemplateService redisTemplateService;

	@Autowired
	private PushSdyDiagnosisHisManage pushSdyHisManage;

	@Autowired
	private PushSdyMedicalRcordHisManage pushSdyMedicalRcordHisManage;

	/**
	 * The cached pool has no upper limit on threads. Idle threads are reused, and a new thread is
	 * started whenever every existing one is busy.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();

	@Override
	public void admissionDoctorOver(ReferralInfoEntity referralInfoEntity, AdmissionEntity admissionEntity) {
		AdmissionInfo admissionInfo = getAdmissionInfo(admissionEntity.getXId());

		List<MessageInfo> messageInfos = new ArrayList<>();
		// The REFRESH marker goes along with the text, so the doctor side refreshes the session as
		// well as showing the notice.
		messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text("本次复诊已结束"), IMInformConstants.REFRESH));
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admissionEntity.getXId());
		parameter.setBusiCode("zxzx");// 在线门诊
		// Only the message list and the admission info reach the push. Success is only logged; a
		// failed push is ignored and does not affect the caller.
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 在线复诊医生-主动结束IM推送成功，admissionId:{}", admissionEntity.getXId());
		}
	}

	@Override
	public void referralCard(Integer referralId, String admId) {
		log.info("referralId:{}" + referralId);
		log.info("admId:{}" + admId);
		AdmissionInfo admissionInfo = getAdmissionInfo(admId);
		log.info("admissionInfo：{}" + admissionInfo.toString());
		List<MessageInfo> messageInfos = new ArrayList<>();
		// 【IM推送】转诊单
		messageInfos.add(getInformCustomPersonDocParam(admissionInfo, getReferralCard(referralId), "card"));
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admId);
		parameter.setBusiCode("zxzx");// 在线门诊
		log.info("parameter：{}" + admissionInfo.toString());
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 转诊单IM推送成功，admissionId:{}", admId);
		}
	}

	@Override
	public void doctorReferralCard(String referralId, String admId) {
		log.info("referralId:{}" + referralId);
		log.info("admId:{}" + admId);
		AdmissionInfo admissionInfo = getAdmissionInfo(admId);
		log.info("admissionInfo：{}" + admissionInfo.toString());
		List<MessageInfo> messageInfos = new ArrayList<>();
		// 【IM推送】医生卡片
		messageInfos.add(
				getInformCustomPersonDocParam(admissionInfo, getDoctorReferralCard(referralId), "doctorCard"));
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admId);
		parameter.setBusiCode("zxzx");// 在线门诊
		log.info("parameter：{}" + admissionInfo.toString());
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 医生卡片IM推送成功，admissionId:{}", admId);
		}

	}

	@Override
	public void doctorReferralMsgNew(String admId, String msg, String actionType) throws AdmissionException {
		log.info("admId:{}" + admId);
		AdmissionInfo admissionInfo = getAdmissionInfo(admId);
		log.info("admissionInfo：{}" + admissionInfo.toString());
		List<MessageInfo> messageInfos = new ArrayList<>();
		//   医生推送消息
		messageInfos.add(getInformAllPersonDocParamNew(admissionInfo, msg,"zxzx"));
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admissionInfo.getAdmissionId());
		parameter.setBusiCode("zxzx");// 在线门诊
		parameter.setActionType(actionType);
		// This path sends the full request, including actionType, through msgImInformNew instead
		// of pushImInform, and it does not log success.
		msgImInformNew(parameter);
	}

	@Override
	public void doctorReferralCardNew(String referralId, String admId) throws AdmissionException {
		log.info("referralId:{}" + referralId);
		log.info("admId:{}" + admId);
		AdmissionInfo admissionInfo = getAdmissionInfo(admId);
		log.info("admissionInfo：{}" + admissionInfo.toString());
		List<MessageInfo> messageInfos = new ArrayList<>();
		// 【IM推送】患者端医生卡片
		messageInfos.add(getInformCustomPerPatientParam(admissionInfo, getDoctorReferralCard(referralId), "doctorCard"));
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admId);
		parameter.setBusiCode("zxzx");// 在线门诊
		log.info("parameter：{}" + admissionInfo.toString());
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 患者端医生卡片IM推送成功，admissionId:{}", admId);
		}
	}

	@Override
	public void referralCardNew(Integer referralId, String admId) {
		AdmissionInfo admissionInfo = getAdmissionInfo(admId);
		List<MessageInfo> messageInfos = new ArrayList<>();
		// 【IM推送】转诊单
		messageInfos.add(getInformCustomPersonDocParam(admissionInfo, getReferralCardNew(referralId), "card"));
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admId);
		parameter.setBusiCode("zxzx");// 在线门诊
		log.info("parameter：{}" + admissionInfo.toString());
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 转诊单IM推送成功，admissionId:{}", admId);
		}
	}

	@Override
	public void time(String admId) {
		AdmissionInfo admissionInfo = getAdmissionInfo(admId);
		List<MessageInfo> messageInfos = new ArrayList<>();
		// 【IM推送】转诊时间
		messageInfos.add(getPatientParam1(admissionInfo, new Text("")));
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admId);
		parameter.setBusiCode("zxzx");// 在线门诊
		log.info("时间为：{}" + JSON.toJSONString(parameter.getMessageInfos()));
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 转诊时间推送成功，admissionId:{}", admId);
		}

	}

	@Override
	public void doctorCloseScheduleToPat(String doctorName, String admissionId) {
		AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
		List<MessageInfo> messageInfos = new ArrayList<>();
		// The constant is compared first, so a null service type skips this branch and is then
		// checked in the else-if.
		if (ServiceTypeEnum.HOS.getValue().equals(admissionInfo.getServiceType())) {
			messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text("十分抱歉，您预约的" + doctorName + "医生已停诊，本次咨询已为您进行退款处理，您"
					+ "可以选择其他问诊医生"), IMInformConstants.REFRESH));
			PersonImInformReq parameter = new PersonImInformReq();
			parameter.setMessageInfos(messageInfos);
			parameter.setAdmissionId(admissionId);
			parameter.setBusiCode("zxzx");// 在线门诊
			if (pushImInform(messageInfos, admissionInfo)) {
				log.info("IM INFORM COMPLETE 患者取消退号成功推送成功，admissionId:{}", admissionId);
			}
		} else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
			messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text("十分抱歉，您预约的" + doctorName + "医生已停"
					+ "诊，本次复诊已为您进行退款处理，您可以选择其他问诊医生"), IMInformConstants.REFRESH));
			PersonImInformReq parameter = new PersonImInformReq();
			parameter.setMessageInfos(messageInfos);
			parameter.setAdmissionId(admissionId);
			parameter.setBusiCode("zxzx");// 在线门诊
			if (pushImInform(messageInfos, admissionInfo)) {
				log.info("IM INFORM COMPLETE 医生停诊给患者推送成功，admissionId:{}", admissionId);
			}
		}
	}

	@Override
	public void doctorCloseScheduleToDoc(String admissionId) {
		AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
		List<MessageInfo> messageInfos = new ArrayList<>();
		// The HOS and NOS checks are independent ifs. A service type matching neither still pushes
		// an empty message list.
		if (ServiceTypeEnum.HOS.getValue().equals(admissionInfo.getServiceType())) {
			messageInfos.add(getInformRefreshDocParam(admissionInfo,
					new Text(admissionInfo.getAimName() + "医生已停诊，已为该患者的咨询进行退款处理"), IMInformConstants.REFRESH));
		}
		if (ServiceTypeEnum.NOS.getValue().equals(admissionInfo.getServiceType())) {
			messageInfos.add(getInformRefreshDocParam(admissionInfo,
					new Text(admissionInfo.getAimName() + "医生已停诊，已为该患者的复诊进行退款处理"), IMInformConstants.REFRESH));
		}
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admissionId);
		parameter.setBusiCode("zxzx");// 在线门诊
		log.info("患者端推送给医生：{}" + JSON.toJSONString(parameter.getMessageInfos()));
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 医生停诊推送成功，admissionId:{}", admissionId);
		}
	}
	@Override
	public  ResultData<Object> treatmentCard(String admissionId) {
		// The order is looked up before the lock check, so a missing order throws a
		// NullPointerException before the lock is touched.
		OrderEntity orderEntity =orderMapper.findByAdmId(admissionId);
		PatientEntity patient = patientMapper.findOneByPatientId(orderEntity.getPatientId());
		String redisKey = admissionId+"_FZBL";
		// Key is the admission id plus "_FZBL", e.g. "A1001_FZBL", held for 60 seconds. When
		// addLockNew returns true, the call ends here with code "-1": no cards are pushed, no HIS
		// work is queued and the case type is left unchanged.
		Boolean flag =redisTemplateService.addLockNew(redisKey,redisKey, 60L);
		if(flag){
			log.info("该患者已开过复诊病历");
			return new ResultData<>(true, "操作成功", "-1",
					"病历提交过频繁，请稍等后重新提交") ;
		}
		AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
		List<MessageInfo> messageInfos = new ArrayList<>();
		// Two cards are built with separate getTreatmentCard calls, one for the doctor side and
		// one for the patient side. Both are sent in a single push.
		messageInfos.add(getInformCustomPersonDocParam(admissionInfo, getTreatmentCard(admissionId), "treatmentCard"));
		messageInfos.add(getInformCustomPerPatientParam(admissionInfo, getTreatmentCard(admissionId), "treatmentCard"));
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admissionId);
		parameter.setBusiCode("zxzx");// 在线门诊
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 医生开具复诊病例推送卡片，admissionId:{}", admissionId);
		}
		// The HIS work runs on the pool thread, and this method returns before it finishes. The
		// Future is discarded, so an exception thrown inside run() never reaches the caller.
		executor.submit(new Runnable() {
			@Override
			public void run() {
				log.info("============医生开具复诊病例，诊断回传，病历回传等操作==========");
				// Only orders with this app code get the HIS record and diagnosis pushes. All
				// other orders queue a task that does nothing.
				if("SDFYY".equals(orderEntity.getAppCode())){
					HisDeptAndDocCodeVo hisDeptAndDocCode = internetHospitalDetailInfoService.getHisDeptAndDocCode(String.valueOf(orderEntity.getDeptId()), orderEntity.getDoctorId());
					log.info("=================查询查询科室医生信息:{}", JSONObject.toJSONString(hisDeptAndDocCode));
					PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(admissionId);
					log.info("=================查询患者病历信息:{}", JSONObject.toJSONString(entityVo));
					PatientEntity patientEntity = patientMapper.selectById(orderEntity.getPatientId());
					log.info("========查询患者信息{}", JSONObject.toJSONString(patientEntity));
					// The medical record is pushed before the diagnosis. Both calls receive the
					// same department/doctor codes and the same record fetched just above.
					pushSdyMedicalRcordHisManage.medicalRecordInformationPush(orderEntity, hisDeptAndDocCode, entityVo, patientEntity);
					pushSdyHisManage.diagnosticInformationPush(orderEntity, hisDeptAndDocCode, entityVo, patientEntity);
					// The returned document URL is written into the order's hisDocCode. updateById
					// then saves the whole order entity, which was loaded before the task started.
					String url = medicalToWord(entityVo, hisDeptAndDocCode, patient);
					orderEntity.setHisDocCode(url);
					orderMapper.updateById(orderEntity);
				}
			}
		});
		// This update runs whenever the lock check passes, whether or not the IM push succeeded
		// and without waiting for the queued HIS task.
		admissionMapper.updateCaseTypeById(admissionId,"1");
		return  new ResultData<>().success();
	}

	@Override
	public void tenMinutesBeforeEnd(String admissionId) {
		AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
		List<MessageInfo> messageInfos = new ArrayList<>();
		// Only the HOS and NOS service types add a message. Any other type reaches the push with
		// an empty list.
		if (ServiceTypeEnum.HOS.getValue().equals(admissionInfo.getServiceType())) {
			//读取就诊信息中开具诊疗意见的相关属性
			if (!StringUtils.isEmpty(admissionInfo.getMedicalOpinion())) {
				log.info("医生已经开具诊疗意见不推送,就诊id为：{}",admissionInfo.getAdmissionId());
				return;
			}
			messageInfos.add(
					getInformAllPersonDocParam(admissionInfo, new Text("您与患者的咨询即将结束，请及时为患者开具诊疗意见。")));
		}
		if (ServiceTypeEnum.NOS.getValue().equals(admissionInfo.getServiceType())) {
			PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(admissionInfo.getAdmissionId());
			// Any record returned for the admission counts as "already written" and suppresses the
			// reminder. Only a null result lets the reminder through.
			if(null != entityVo){
				log.info("医生已经开具患者复诊病例不推送,就诊id为:{}",admissionInfo.getAdmissionId());
				return;
			}
			// This line is reached only when entityVo is null, so it always logs null.
			log.info("entityVo:{}", JSON.toJSONString(entityVo));
			messageInfos.add(
					getInformAllPersonDocParam(admissionInfo, new Text("您与患者的复诊即将结束，请及时为患者开具复诊病历。")));
		}
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admissionId);
		parameter.setBusiCode("zxzx");// 在线门诊
		log.info("推送给医生：{}" + JSON.toJSONString(parameter.getMessageInfos()));
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 提前10分钟未开具诊疗意见医生推送，admissionId:{}", admissionId);
		}
	}

	@Override
	public void passNumberToPatient(String admissionId) {
		AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
		List<MessageInfo> messageInfos = new ArrayList<>();
		// 【IM推送】提示患者过号，重新预约
		messageInfos.add(getInformPerPatientParam(admissionInfo,
				new Text("您已错过医生的就诊叫号,预约时间内可点击下方按钮重新预约排队。"))); // 患者推
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admissionId);
		parameter.setBusiCode("zxzx");// 在线门诊
		log.info("医生过号后推送给患者：{}" + JSON.toJSONString(parameter.getMessageInfos()));
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("医生过号后推送给患者，admissionId:{}", admissionId);
		}
	}
}
