/*
 * Pushes a consultation's medical record to the hospital HIS payment platform as one JSON POST.
 * Order, department and doctor fields go into an OrderReqDTO. Its text field holds a ";"-separated
 * narrative built from the patient, the doctor, the medical record and the optional fields parsed
 * from the record's medicalUserFills JSON. The reply is checked the same way as the diagnosis
 * push: a normal return means the reply passed the code check, and any other outcome throws
 * BusinessException.
 */
package com.tormeria.onlineoutpatient.core.sender;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.utils.HttpUtils;
import com.tormeria.framework.utils.IdCardUtil;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.OrderReqDTO;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

@Service
@Component
public class PushSdyMedicalRcordHisManage {

    private static final Logger log = LoggerFactory.getLogger(PushSdyMedicalRcordHisManage.class);

    @Autowired
    private ProjProperties projProperties;

    /**
     * 病历信息推送
     */
    public  void medicalRecordInformationPush(OrderEntity orderEntity,
                                           HisDeptAndDocCodeVo hisDeptAndDocCode,
                                           PatientDynamicMedicalEntityVo entityVo,
                                              PatientEntity patientEntity)
            throws BusinessException {
        // All four inputs are required, and any null one stops the push before the request is
        // built.
        if(orderEntity ==null || hisDeptAndDocCode ==null|| entityVo ==null || patientEntity ==null ){
            log.error("示例医院病历信息空");
            throw new BusinessException("信息空，病历信息推送失败");
        }
        log.info("======>示例医院His病历信息推送");
        OrderReqDTO pushData = new OrderReqDTO();
        // The pid is taken from the order's id card, while the age below is derived from the
        // patient entity's id card.
        pushData.setPid(orderEntity.getIdCard());
        pushData.setManageType("1");
        pushData.setCreateTime(DateUtils.dateToFullString(orderEntity.getXCreateTime()));
        pushData.setDeptCode(hisDeptAndDocCode.getDeptCode());
        pushData.setDeptName(hisDeptAndDocCode.getDeptName());
        pushData.setRegisterSn(orderEntity.getInvoiceNo());
        pushData.setDoctorName(hisDeptAndDocCode.getDoctorName());
        pushData.setDoctorID(hisDeptAndDocCode.getDoctorCode());

        String medicalUserFills = entityVo.getMedicalUserFills();
        // A null or empty medicalUserFills string gives no object, so an empty JSONObject stands
        // in and every optional history field below prints "暂无".
        JSONObject  jsonObject  = JSONObject.parseObject(medicalUserFills);
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        JSONObject medicalUserFillls = jsonObject;
        StringBuffer MedicalRcord = new StringBuffer();

        // Each segment reads "label:value;". For example, the text might begin
        // "患者姓名:X;患者年龄:30;医生姓名:Y;".
        MedicalRcord.append("患者姓名:").append(patientEntity.getPatientName()).append(";");
        // The age is computed by IdCardUtil from the patient's id card number rather than read
        // from a stored field.
        MedicalRcord.append("患者年龄:").append(IdCardUtil.getAgeByIdCard(patientEntity.getIdcard())).append(";");

        MedicalRcord.append("医生姓名:").append(hisDeptAndDocCode.getDoctorName()).append(";");
//        主诉
        MedicalRcord.append("主诉:").append(entityVo.getMainSuit()).append(";");
//         诊断
        MedicalRcord.append("诊断:").append(entityVo.getPrimaryDiagno()).append(";");
//        查体
        MedicalRcord.append("查体:").append( medicalUserFillls.get("physicalExamination") == null?"暂无": medicalUserFillls.get("physicalExamination")).append(";");
//        现病史
        MedicalRcord.append("现病史:").append( jsonObject.get("presentHistory") == null?"暂无": jsonObject.get("presentHistory").toString()).append(";");
//        既往史
        MedicalRcord.append("既往史:").append( jsonObject.get("pasttHistory") == null?"暂无": jsonObject.get("pasttHistory").toString()).append(";");
//        其他病史
        MedicalRcord.append("其他病史:").append( jsonObject.get("ortherHistory") == null?"暂无": jsonObject.get("ortherHistory").toString()).append(";");
//        过敏史
        MedicalRcord.append("过敏史:").append( jsonObject.get("allergyHistory") == null?"暂无": jsonObject.get("allergyHistory").toString()).append(";");
//        嘱托
        MedicalRcord.append("嘱托:").append( jsonObject.get("handle") == null?"暂无": jsonObject.get("handle").toString()).append(";");
//        门诊诊断
        MedicalRcord.append("门诊诊断:").append( entityVo.getPrimaryDiagno());
          log.info("=============回传病历信息data:",MedicalRcord);
        // The whole narrative goes to the platform as a single string in the text field.
        pushData.setText( String.valueOf(MedicalRcord));

        String httpResult = "";
        try {
            String url = projProperties.getSdyPayCenter() + "/patientCase//medical/recordsAreReported";
            log.info("推送url----------->{}",url);
            log.info("=======>示例医院His病历信息推送参数----->{}",JSON.toJSONString(pushData));
            // The DTO is posted as a UTF-8 JSON body to the configured pay-center base URL plus
            // the medical-record path.
            httpResult = HttpUtils.doPost(url,JSON.toJSONString(pushData), Consts.UTF_8.name(), ContentType.APPLICATION_JSON.getMimeType());
            log.info("=======>示例医院His病历信息推送返回结果----->{}",httpResult);
        } catch (Exception e) {
            log.error("=======>示例医院His病历信息推送 - 获取异常",e.getMessage());
            throw new BusinessException("病历同步医院异常");
        }
        //解析
        FrontResponse frontResponse = JSON.parseObject(httpResult,FrontResponse.class);
        // The push counts as done only when the reply parses to a non-empty object with a
        // non-empty code other than "0".
        if (!ObjectUtils.isEmpty(frontResponse) && !StringUtils.isEmpty(frontResponse.getCode()) && !frontResponse.getCode().equals("0")){
            log.info("=======>示例医院His病历信息推送完成");
            return;
        }
        // A null reply, an empty code or the code "0" all end here with a BusinessException.
        throw new BusinessException("病历同步医院失败");
    }
}
