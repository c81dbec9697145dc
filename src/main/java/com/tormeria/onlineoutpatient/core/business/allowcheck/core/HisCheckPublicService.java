/*
 * Checks a non-HOS request against the hospital's HIS registration history. The doctor is first
 * looked up for every service type, and then HOS requests pass. For other types, the hospital's
 * merchant-code row supplies the HIS URL, and the patient's id card and name plus department,
 * doctor and card details go to HisTemplateService. An empty history yields TYPE_RETURN; a
 * non-empty one yields OK with the records newest first.
 */
package com.tormeria.onlineoutpatient.core.business.allowcheck.core;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.core.common.enums.ImmediateConsultationVoTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.vo.ResPatientInformationVo;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class HisCheckPublicService {
    private static final Logger log = LoggerFactory.getLogger(HisCheckPublicService.class);

    /**
     * 调用his的就医记录接口的service层
     */
    @Autowired
    private HisTemplateService hisTemplateService;

    @Resource
    private PatientMapper patientMapper;

    /**
     * 医生信息接口
     */
    @Autowired
    private DoctorInfofeignClient doctorClient;


    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;

    public BaseResponse<AllowBuyCheckRespVO> hisCheck(AllowBuyCheckReqVO param){

        //查询医生信息
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(param.getDoctorId());

        BaseResponse<PersonnelInfo> doctorDetailsVoBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);

        // A null response or null data fails the purchase with an error, even for HOS requests
        // that do not use the doctor data afterwards.
        if (null == doctorDetailsVoBaseResponse || null == doctorDetailsVoBaseResponse.getData()) {
            return BaseResponse.error("查询个人信息医生出错");
        }

        if(param.getServType().equals(ServiceTypeEnum.HOS.getValue())){
            return null;
        }
        //根据就诊人的姓名和证件号查询his就诊记录
        ResPatientInformationVo resPatientInformationVo= patientMapper.getPatientById(param.getPatientId());

        // The merchant-code row is matched by hospitalId equal to the request's organ id and holds
        // the HIS address used below.
        QueryWrapper wrapper = new QueryWrapper();
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setHospitalId(param.getOrganId());
        log.info("inquiryMchCodeEntity:{}"+inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(wrapper);
        // A hospital with no merchant-code row, or with an empty HIS URL below, is let through
        // with null rather than blocked, so HIS history is enforced only where it is configured.
        if(null == entity){
            log.info("该医院的商户号未配置，请在数据库中配置商户号");
            return null;
        }
        log.info("entity:{}",entity.toString());
        if(StringUtils.isEmpty(entity.getHisUrl())){
            log.info("查询的复诊调用his的地址为空，检查数据库确认该医院是否对接his");
            return null;
        }
        String hisUrl=entity.getHisUrl();
        // The doctor id sent to HIS comes from the doctor service's response rather than from the
        // request, and the department id is sent as a string.
        List<RegisteredRecordResVo> registeredRecordList = hisTemplateService.getRegisteredRecord(resPatientInformationVo.getIdcard(), resPatientInformationVo.getPatientName(),
                param.getDeptName(),hisUrl,param.getDeptId().toString(),doctorDetailsVoBaseResponse.getData().getDoctorId(), param.getCardNo(),param.getAppCode());
        //判断his的就医记录是否为空
        if(CollectionUtils.isEmpty(registeredRecordList)){
            //his的就医记录为空  返回不予问诊
            AllowBuyCheckRespVO allowBuyCheckRespVO = new AllowBuyCheckRespVO();
            // A null or empty record list gives type TYPE_RETURN as a success response, which
            // still stops the caller's chain.
            allowBuyCheckRespVO.setType(ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue());
            return BaseResponse.success(allowBuyCheckRespVO);
        } else {
            // Sorts in place by regDate, latest first, so the first record in the response is the
            // most recent registration.
            registeredRecordList.sort(Comparator.comparing(RegisteredRecordResVo::getRegDate).reversed());
        }
        // Being non-null, this OK response ends the caller's chain, so the caller returns it,
        // records included, instead of building its own final OK.
        AllowBuyCheckRespVO allowBuyCheckRespVO = new AllowBuyCheckRespVO();
        allowBuyCheckRespVO.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
        allowBuyCheckRespVO.setRegisteredRecords(registeredRecordList);
        // 商户号是否对接 his
        if (StringUtils.isEmpty(entity.getHisUrl())) {
            // isHis is "1" when the merchant row has a HIS URL and "2" when it does not.
            allowBuyCheckRespVO.setIsHis("2");
        }else {
            allowBuyCheckRespVO.setIsHis("1");
        }
        return BaseResponse.success(allowBuyCheckRespVO);
    }

}
