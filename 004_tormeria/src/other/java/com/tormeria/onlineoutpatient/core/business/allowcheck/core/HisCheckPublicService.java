/*
 * Checks HIS registration records for a purchase request. It first looks up the doctor's personnel
 * record and returns an error if the lookup or its data is null. HOS service types, and any
 * service code other than YHST, then pass with null. For YHST it loads the patient and asks the
 * HIS template service for matching registration records. An empty result yields success with type
 * TYPE_RETURN; otherwise the records come back newest first with type OK and an isHis flag.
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
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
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

/**
 * @Description: HIS挂号记录校验
 */
@Component
public class HisCheckPublicService {

    private static final Logger log = LoggerFactory.getLogger(HisCheckPublicService.class);
    @Autowired
    private HisTemplateService hisTemplateService;
    @Resource
    private PatientMapper patientMapper;
    @Autowired
    private DoctorInfofeignClient doctorClient;
    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;

    /**
     * Returns null to mean no objection. Otherwise it returns an error or a success that carries
     * the HIS result.
     */
    public BaseResponse<AllowBuyCheckRespVO> hisCheck(AllowBuyCheckReqVO param){

        QueryPersonnelInfoReq queryPersonnelInfoReq  = new QueryPersonnelInfoReq();

        queryPersonnelInfoReq.setDoctorId(param.getDoctorId());
        BaseResponse<PersonnelInfo> doctorDetailsVoBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);
        // The doctor lookup runs before the HOS shortcut, so even HOS requests fail with an error
        // when the personnel record is missing.
        if (null == doctorDetailsVoBaseResponse || null == doctorDetailsVoBaseResponse.getData()){
            return BaseResponse.error("查询个人信息医生出错");
        }

        //HOS类型服务不做校验
        if (param.getServType().equals(ServiceTypeEnum.HOS.getValue())){
            return null;
        } else {
            //查询患者信息
            ResPatientInformationVo resPatientInformationVo = patientMapper.getPatientById(param.getPatientId());
            // Only the YHST service code goes on to the HIS query; every other code passes
            // unchecked.
            if (!ServiceTypeEnum.YHST.getCode().equals(param.getServiceCode())) {
                return null;
            }
            //调取his接口查询
            String hisUrl = "https://his.example/hisfront/fzOutpatient/queryRegister";
            // Identity, name and card number come from the stored patient record, not the request.
            // Department, app code and deptId come from the request, and deptId is turned into a
            // string. The doctor id comes from the personnel lookup.
            List<RegisteredRecordResVo> registeredRecordList = hisTemplateService.getRegisteredRecord(
                    resPatientInformationVo.getIdcard(),resPatientInformationVo.getPatientName(),
                    param.getDeptName(),hisUrl,param.getDeptId().toString(),
                    doctorDetailsVoBaseResponse.getData().getDoctorId(),resPatientInformationVo.getCardNo(),
                    param.getAppCode());
            // Both a null list and an empty list are treated as no registration on record.
            if (CollectionUtils.isEmpty(registeredRecordList)){
                AllowBuyCheckRespVO data = new AllowBuyCheckRespVO();
                data.setType(ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue());
                return BaseResponse.success(data);
            }
            // Sorts in place by registration date, descending, so the latest registration comes
            // first.
            registeredRecordList.sort(Comparator.comparing(RegisteredRecordResVo::getRegDate).reversed());
            AllowBuyCheckRespVO data = new AllowBuyCheckRespVO();
            data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
            data.setRegisteredRecords(registeredRecordList);
            // isHis is "2" when the HIS URL is empty and "1" otherwise. With the literal set
            // above, it is "1".
            if (StringUtils.isEmpty(hisUrl)){
                data.setIsHis("2");
            } else {
                data.setIsHis("1");
            }
            return BaseResponse.success(data);
        }
    }
}
