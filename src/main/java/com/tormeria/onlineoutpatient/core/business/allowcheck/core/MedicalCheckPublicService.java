/*
 * Provides two eligibility checks that return null to pass. medicalCheck stops medical-insurance
 * patients who start a NOS consultation when DateUtils compares the current time against the
 * 23:50:00 to 24:00:00 window and reports anything other than ALLOW. medicalHisCheck first
 * confirms the doctor through the doctor client. It then loads the patient's card number and asks
 * HisTemplateService for the patient's registrations over the past five years. A private helper
 * maps medical-record items plus one doctor's info into registered-record objects.
 */
package com.tormeria.onlineoutpatient.core.business.allowcheck.core;

import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.core.common.enums.ImmediateConsultationVoTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.GetNewAppointRecordReqDTO;
import com.tormeria.onlineoutpatient.core.vo.GetNewAppointRecordResVO;
import com.tormeria.onlineoutpatient.core.vo.MedicalRecordResVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MedicalCheckPublicService {

    private static final Logger log = LoggerFactory.getLogger(MedicalCheckPublicService.class);
    @Autowired
    private HisTemplateService hisTemplateService;
    @Autowired
    private DoctorInfofeignClient doctorClient;
    @Autowired
    private ProjProperties projProperties;
    @Autowired
    PatientMapper patientMapper;


    /**
     * 医保患者发起NOS问诊时校验发起时间
     *
     * @param param
     * @return
     */
    public  BaseResponse<AllowBuyCheckRespVO> medicalCheck(AllowBuyCheckReqVO param){
        // data is returned only when the time window check fails. Every other path returns null.
        AllowBuyCheckRespVO data=new AllowBuyCheckRespVO();
        //医保患者：将当前时间与 23:50:00 至 24:00:00 时段比较
        if(param.getServType().equals(ServiceTypeEnum.NOS.getValue())&&param.getIsMedicare().equals(WhetherEnum.ALLOW.getValue())){
           String t1= "23:50:00";
           String t2=DateUtils.getCurrentTime();
            String t3= "24:00:00";
            // The meaning of the comparison is left to DateUtils.timeCompare. Any result other
            // than ALLOW is copied into isUse and ends the check.
            Integer isUse= DateUtils.timeCompare(t1,t2,t3);
            if(!WhetherEnum.ALLOW.getValue().equals(isUse)){
                data.setIsUse(isUse);
                return BaseResponse.success(data);
            }
        }
        return  null;
    }

    /**
     * 查询his中患者近五年的挂号记录，有记录时返回校验结果
     * @param param
     * @return
     */

    public  BaseResponse<AllowBuyCheckRespVO> medicalHisCheck(AllowBuyCheckReqVO param){
        // 根据医生Id 查询医生信息
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(param.getDoctorId());
        // The check continues only when the doctor service returns both a response and data.
        // Otherwise the method falls through to the error response, which stops the caller's chain
        // instead of passing.
        BaseResponse<PersonnelInfo> doctorDetailsVoBaseResponse=doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);
        if (null != doctorDetailsVoBaseResponse && null != doctorDetailsVoBaseResponse.getData()) {
            // HOS 服务不检查
            if(param.getServType().equals(ServiceTypeEnum.HOS.getValue())){
                return null;
            }

            // The patient is dereferenced right away for the card number, so a patient id with no
            // stored row throws here.
            PatientEntity patientEntity=patientMapper.findOneByPatientId(param.getPatientId());
            //查询his 挂号记录
            String url=projProperties.getSdyPayCenter()+"/appoint/newBack/record";
            GetNewAppointRecordReqDTO getNewAppointRecordReqDTO=new GetNewAppointRecordReqDTO();
            getNewAppointRecordReqDTO.setPid(patientEntity.getCardNo());
            // Source, operation code and hospital code are fixed literals, the same for every
            // patient and organ.
            getNewAppointRecordReqDTO.setSource("HLWYY");
            getNewAppointRecordReqDTO.setOperCode("70019");
            getNewAppointRecordReqDTO.setHospitalCode("pj");
            // The start date is getSubtractYear applied to the current time with 5, and the end
            // date is the current time, both formatted by dateToSimpleString. This gives the
            // five-year range the method description names.
            getNewAppointRecordReqDTO.setBegDate(DateUtils.dateToSimpleString(DateUtils.getSubtractYear(new Date(),5)));
            getNewAppointRecordReqDTO.setEndDate(DateUtils.dateToSimpleString(new Date()));
            getNewAppointRecordReqDTO.setOperTime(DateUtils.getCurrentDateTimeString());
            List<GetNewAppointRecordResVO> registerRecord=  hisTemplateService.getRegisterRecord(getNewAppointRecordReqDTO);
            // A null or empty record list counts as passing. Any non-empty list returns
            // OK with isHis set to "1" and an empty registeredRecords list, so the records
            // themselves are not returned.
            if (null==registerRecord || registerRecord.isEmpty()) {
                return null;}
            AllowBuyCheckRespVO data=new AllowBuyCheckRespVO();
            data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
            data.setRegisteredRecords(new ArrayList<>());
            data.setIsHis("1");
            return BaseResponse.success(data);
        }
        // Reached only when the doctor lookup returned no response or no data.
        return  BaseResponse.error("查询个人信息医生出错");
    }

    /**
     * Builds one RegisteredRecordResVo per medical record, in list order. An empty list gives an
     * empty result. The doctor fields come from the single personnelInfo shared by all records,
     * and the rest come from each record.
     */
    private    List<RegisteredRecordResVo>  medicalRecordResVoToRegisteredRecordResVo(List<MedicalRecordResVo> medicalRecords, PersonnelInfo personnelInfo){
        List<RegisteredRecordResVo> recordResVos=new ArrayList<>();
        for (MedicalRecordResVo medicalRecordResVo:medicalRecords) {
            RegisteredRecordResVo registeredRecordResVo=new RegisteredRecordResVo();
            registeredRecordResVo.setClinicNO(medicalRecordResVo.getVisitnumber());

            // cardNo and patientId both take the record's patientid, and seeNo and admId both take
            // its id.
            registeredRecordResVo.setCardNo(medicalRecordResVo.getPatientid());
            registeredRecordResVo.setDeptName(medicalRecordResVo.getDeptname());
            registeredRecordResVo.setDoctCode(personnelInfo.getDoctorCode());
            registeredRecordResVo.setDoctName(personnelInfo.getDeptName());

            registeredRecordResVo.setRegDate(medicalRecordResVo.getVisitnumber());

            registeredRecordResVo.setSeeNo(medicalRecordResVo.getId());
            registeredRecordResVo.setAge(medicalRecordResVo.getPatientageyear());
            registeredRecordResVo.setName(medicalRecordResVo.getPatientname());
            registeredRecordResVo.setSex(medicalRecordResVo.getSexnumber());
            registeredRecordResVo.setMainSuit(medicalRecordResVo.getChiefcomplaint());
            registeredRecordResVo.setCurrentHistory(medicalRecordResVo.getHistoryofpresentillness());
            registeredRecordResVo.setPastHistory(medicalRecordResVo.getPasthistory());
            registeredRecordResVo.setRegDate(medicalRecordResVo.getOperationtime());
            registeredRecordResVo.setAdmDate(medicalRecordResVo.getVisitdatetime());
            registeredRecordResVo.setAdmId(medicalRecordResVo.getId());
            registeredRecordResVo.setPatientId(medicalRecordResVo.getPatientid());
            recordResVos.add(registeredRecordResVo);
        }
        return  recordResVos ;
    }




}
