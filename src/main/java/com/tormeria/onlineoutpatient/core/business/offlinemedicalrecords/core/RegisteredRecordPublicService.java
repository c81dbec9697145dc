/*
 * Fetches a patient's registration records from a hospital's HIS. It looks up the hospital's
 * configured HIS address by app code and hospital id, gets the doctor's department through the
 * doctor client, and passes patient, department and doctor details to HisTemplateService. The
 * records come back newest first. A missing configuration or a failed doctor lookup yields an
 * error response, while an empty HIS address or an empty record list yields null.
 */
package com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords.core;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.vo.HisMedicalsReqVo;

import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class RegisteredRecordPublicService {
    private static final Logger log = LoggerFactory.getLogger(RegisteredRecordPublicService.class);
    @Autowired
    private PatientMapper patientMapper;

    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;
    @Autowired
    private DoctorInfofeignClient doctorClient;

    @Autowired
    private HisTemplateService hisTemplateService;
    /**
     * The patient's id card and name are read up front, so patientEntity must not be null.
     */
    public BaseResponse<List<RegisteredRecordResVo>> getRegisterRecord(HisMedicalsReqVo hisMedicalsReqVo, PatientEntity patientEntity) {
                String patientIdCard = patientEntity.getIdcard();
                String patientName = patientEntity.getPatientName();

                // With an entity set on the wrapper, MyBatis-Plus turns the entity's non-null
                // fields, here appCode and hospitalId, into equality conditions.
                QueryWrapper wrapper = new QueryWrapper<>();
                InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
                inquiryMchCodeEntity.setAppCode(hisMedicalsReqVo.getAppCode());
                inquiryMchCodeEntity.setHospitalId(hisMedicalsReqVo.getHospitalId());
                log.info("inquiryMchCodeEntity:{}"+inquiryMchCodeEntity.toString());
                wrapper.setEntity(inquiryMchCodeEntity);
                // selectOne expects at most one matching row, and MyBatis-Plus throws if several
                // rows share this app code and hospital id.
                InquiryMchCodeEntity entity = inquiryMchCodeMapper.selectOne(wrapper);
                if(null == entity){
                    log.info("请在数据库中配置改医院相关的mchCode和hisUrl");
                    return BaseResponse.error("请在数据库中配置改医院相关的mchCode和hisUrl");
                }
                log.info("entity:{}"+entity.toString());
                // An empty address returns null rather than an error, so a hospital with no HIS
                // address reads as having no records.
                if (StringUtils.isEmpty(entity.getHisUrl())) {
                   log.info("查询的复诊调用his的地址为空，检查数据库确认该医院是否对接his");
                    return null;
                } else {
                    String hisUrl = entity.getHisUrl();
                    QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
                    queryPersonnelInfoReq.setDoctorId(hisMedicalsReqVo.getDoctorId());
                    // The department and doctor id sent to HIS come from the doctor service, not
                    // from the request.
                    BaseResponse<PersonnelInfo> doctorDetailsVOBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);
                    if(doctorDetailsVOBaseResponse.isSuccess()&&null != doctorDetailsVOBaseResponse.getData()){
                        String deptName = doctorDetailsVOBaseResponse.getData().getDeptName();
                        // deptId must be non-null on success, because toString is called on it.
                        String deptId = doctorDetailsVOBaseResponse.getData().getDeptId().toString();
                        String doctorId = doctorDetailsVOBaseResponse.getData().getDoctorId();
                        doctorDetailsVOBaseResponse.getData().getDeptId().toString();


                        List<RegisteredRecordResVo> registeredRecordList = hisTemplateService.getRegisteredRecord(patientIdCard,patientName,deptName,hisUrl,deptId,doctorId, patientEntity.getCardNo(),hisMedicalsReqVo.getAppCode());
                        // A null or empty list from HIS gives null rather than an empty success
                        // response.
                        if (CollectionUtils.isEmpty(registeredRecordList)) {
                            return null;
                        }
                        // The records are sorted by regToDate descending, so the latest
                        // registration comes first; a record with a null regToDate makes the
                        // comparator throw.
                        registeredRecordList.sort(Comparator.comparing(RegisteredRecordResVo::getRegToDate).reversed());
                        return BaseResponse.success(registeredRecordList);

                    }
                    // Reached when the doctor call fails or returns no data.
                    return BaseResponse.error("查询个人信息医生出错");

                }


    }
}
