/*
 * Wraps outbound calls to a remote medical-record service and two Feign clients, turning local
 * request objects into JSON posts and typed results. Most methods follow one path: fill a request
 * VO, serialize it with fastjson, POST it through HttpKit.jsonPost to a URL read from
 * ProjProperties, then unwrap the BaseResponse envelope and convert its data into the expected VO.
 * Most methods catch every exception, log it and return null, while insertMedical and
 * updateMedicalRecord throw BusinessException instead. getHisDeptAndDocCode uses the Feign clients
 * rather than HTTP posts and merges a doctor lookup and a department lookup into one result. The
 * class holds no mutable state of its own, only injected beans.
 */
package com.tormeria.onlineoutpatient.core.service.remotecall;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrivia.basedata.api.vo.DepartmentDetailVo;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.service.client.DepartmentFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.vo.GetMainIdsReqVo;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.InternetHospitalEntity;
import com.tormeria.onlineoutpatient.core.vo.UpdateMedicalRecordReqVo;
import com.tormeria.onlineoutpatient.core.vo.yc.PatientDynamicMedicalReqVo;
import com.tormeria.sysinfocloudcommon.vo.medical.InsertMedicalTemplateTagsRecordReqVo;
import com.tormeria.sysinfocloudcommon.vo.medical.InsertTagsRecordVo;
import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortReqVo;
import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import com.tormeria.sysinfocloudcommon.vo.medical.MedicalTemplateTagsEntityVo;
import com.tormeria.sysinfocloudcommon.vo.medical.MedicalTemplateTagsVo;
import com.tormeria.sysinfocloudcommon.vo.medical.MedicalTransformVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalIdByAdmIdVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalIdVo;
import com.tormeria.sysinfocloudcommon.vo.medical.SavePatientDynamicMedicalReqVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 远程调用
 **/
@Service
public class InternetHospitalDetailInfoService {

    /**
     * Shared by all methods to log request bodies, URLs, responses and failure messages.
     */
    private static final Logger log = LoggerFactory.getLogger(InternetHospitalDetailInfoService.class);


    /**
     * Supplies the endpoint URLs for most calls, plus the base address that insertMedical and
     * updateMedicalRecord join with fixed paths.
     */
    @Autowired
    private ProjProperties projProperties;

    /**
     * Used only by getHisDeptAndDocCode, to fetch department details by numeric id.
     */
    @Autowired
    private DepartmentFeignClient departmentInfoApi;

    /**
     * Used only by getHisDeptAndDocCode, to fetch the doctor's personnel record.
     */
    @Autowired
    private DoctorInfofeignClient doctorCilent;

    /**
     * Posts {"organId": organId} to the caller-supplied URL and maps the response's data object
     * onto InternetHospitalEntity. Returns null when no entity results or when posting or parsing
     * throws, because the assignment never happens before the catch.
     */
    public  InternetHospitalEntity getInternetHospitalInfo(String organId, String internetHospitalUrl){
        // Holds only the organId entry.
        Map<String,String> map = new HashMap<>(10);
        map.put("organId",organId);
        InternetHospitalEntity internetHospitalEntity = null;
        try {
            String result = HttpKit.jsonPost(internetHospitalUrl, JSON.toJSONString(map));
            log.info("返回数据为空, {}", result);
            // Only the nested data object is mapped; other envelope fields such as a status or
            // message are not read.
            internetHospitalEntity = (InternetHospitalEntity)JSONObject.toJavaObject(JSON.parseObject(result).getJSONObject("data"), InternetHospitalEntity.class);
            if (null == internetHospitalEntity) {
                log.info("返回数据为空：{HttpKit.jsonPost}");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.info("调用云端接口异常");
        }
        log.info("返回数据：{}", internetHospitalEntity);
        return internetHospitalEntity;

    }
    /**
     * 根据病例ID查病例详情
     */
    public PatientDynamicMedicalEntityVo getMedicalInfoById(String medicalId) {
        log.info("根据病例ID查病例详情入参: " + medicalId);
        try {
            //参数
            PatientDynamicMedicalIdVo patientDynamicMedicalIdVo = new PatientDynamicMedicalIdVo();
            patientDynamicMedicalIdVo.setId(medicalId);
            String body = HttpKit.jsonPost(projProperties.getGetMedicalInfoById(), JSON.toJSONString(patientDynamicMedicalIdVo));
            // Parsing into the raw BaseResponse class leaves data as a generic fastjson object,
            // not a PatientDynamicMedicalEntityVo, so the next line re-serializes it and parses it
            // into the target type.
            BaseResponse<PatientDynamicMedicalEntityVo> baseResponse = JSON.parseObject(body, BaseResponse.class);
            PatientDynamicMedicalEntityVo patientDynamicMedicalEntityVo = JSON.parseObject(JSON.toJSONString(baseResponse.getData()), PatientDynamicMedicalEntityVo.class);
            // When data is absent the converted value is null, so this toString throws and the
            // catch turns the outcome into a null return.
            log.info("根据病例ID查病例详情返回值: " + patientDynamicMedicalEntityVo.toString());
            return patientDynamicMedicalEntityVo;
        } catch (Exception e) {
            log.error("根据病例ID查病例详情调用失败" + e.getMessage());
        }
        return null;

    }

    /**
     * 根据就诊id查病例详情
     */
    public PatientDynamicMedicalEntityVo getMedicalInfoByAdmId(String admId) {
        log.info("根据就诊id查病例详情入参: " + admId);
        try {
            //参数
            PatientDynamicMedicalIdByAdmIdVo patientDynamicMedicalIdByAdmIdVo = new PatientDynamicMedicalIdByAdmIdVo();
            patientDynamicMedicalIdByAdmIdVo.setAdmId(admId);
            String body = HttpKit.jsonPost(projProperties.getMedicalInfoByAdmId(), JSON.toJSONString(patientDynamicMedicalIdByAdmIdVo));
            BaseResponse<PatientDynamicMedicalEntityVo> baseResponse = JSON.parseObject(body, BaseResponse.class);
            // Returns null here on an empty data field, before the conversion and the logging
            // below run.
            if (baseResponse.getData() ==null){
                return null;
            }
            PatientDynamicMedicalEntityVo patientDynamicMedicalEntityVo = JSON.parseObject(JSON.toJSONString(baseResponse.getData()), PatientDynamicMedicalEntityVo.class);
            log.info("根据就诊id查病例详情返回值: " + patientDynamicMedicalEntityVo.toString());
            return patientDynamicMedicalEntityVo;
        } catch (Exception e) {
            log.error("根据就诊id查病例详情调用失败" + e.getMessage());
        }
        return null;

    }

    /**
     * 获取电子病历卡片
     */
    public List<MedicalSortVo> getCardMedicalUserFills(Integer servType, String medicalDetail, String hospitalId, String deptId) {
        try {
            MedicalSortReqVo medicalSortReqVo = new MedicalSortReqVo();
            medicalSortReqVo.setMedicalUserFills(medicalDetail);
            medicalSortReqVo.setHospitalId(hospitalId);
            medicalSortReqVo.setServType(servType);
            // deptId is sent only when servType is 5; for any other value it is left unset. A null
            // servType throws on unboxing and the method returns null.
            if (servType == 5) {
                medicalSortReqVo.setDeptId(deptId);
            }
            log.info("病历卡片入参: " + JSON.toJSONString(medicalSortReqVo));
            String body = HttpKit.jsonPost(projProperties.getGetCardMedicalUserFills(), JSON.toJSONString(medicalSortReqVo));
            // toJavaObject with the raw class again leaves data untyped, so the following line
            // round-trips it through a JSON string into a typed MedicalSortVo list.
            BaseResponse<List<MedicalSortVo>> baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(body),BaseResponse.class);
            List<MedicalSortVo> medicalSortVos = JSON.parseArray(JSON.toJSONString(baseResponse.getData()), MedicalSortVo.class);
            log.info("病历卡片返回值: " + medicalSortVos.toString());
            return medicalSortVos;
        } catch (Exception e) {
            log.error("病历卡片调用失败" + e.getMessage());
        }
        return null;
    }

    /**
     * 插入疾病标签
     */
    public String insertMedicalTemplateRecordTags(InsertMedicalTemplateTagsRecordReqVo recordEntity) {
        try {
            log.info("插入疾病标签入参: " + recordEntity);
            String body = HttpKit.jsonPost(projProperties.getInsertMedicalTemplateRecordTags(), JSON.toJSONString(recordEntity));
            // Serializing a String wraps it in quotes and escapes it, e.g. a body {"a":1} becomes
            // "{\"a\":1}", so callers get that quoted form, not the raw body.
            String baseResponse = JSON.toJSONString(body);
            log.info("插入疾病标签返回值: " + baseResponse);
            return baseResponse;
        } catch (Exception e) {
            log.error("插入疾病标签失败" + e.getMessage());
        }
        return null;
    }

    /**
     * 查询疾病标签
     */
    public MedicalTemplateTagsEntityVo selectMedicalTemplateRecordTags(MedicalTemplateTagsVo tagsVo) {
        try {
            log.info("查找疾病标签入参: " + tagsVo);
            String body = HttpKit.jsonPost(projProperties.getSelectMedicalTemplateRecordTags(), JSON.toJSONString(tagsVo));
            BaseResponse<MedicalTemplateTagsEntityVo> baseResponse = JSON.parseObject(body, BaseResponse.class);
            MedicalTemplateTagsEntityVo medicalTemplateTagsEntityVo = JSON.parseObject(JSON.toJSONString(baseResponse.getData()), MedicalTemplateTagsEntityVo.class);
            log.info("查找疾病标签返回值: " + medicalTemplateTagsEntityVo.toString());
            return medicalTemplateTagsEntityVo;
        } catch (Exception e) {
            log.error("查找疾病标签调用失败" + e.getMessage());
        }
        return null;
    }

    /**
     * 获取患者填写的病例
     */
    public List<MedicalSortVo> getMedicalUserFills(Integer servType, String medicalDetail, String hospitalId, String deptId) {
        try {
            MedicalSortReqVo medicalSortReqVo = new MedicalSortReqVo();
            medicalSortReqVo.setMedicalUserFills(medicalDetail);
            medicalSortReqVo.setHospitalId(hospitalId);
            medicalSortReqVo.setServType(servType);
            if (servType == 5) {
                medicalSortReqVo.setDeptId(deptId);
            }
            log.info("获取患者填写的病例入参==>{}", JSON.toJSONString(medicalSortReqVo));
            String body = HttpKit.jsonPost(projProperties.getGetMedicalUserFills(), JSON.toJSONString(medicalSortReqVo));
            BaseResponse<List<MedicalSortVo>> baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(body),BaseResponse.class);
            List<MedicalSortVo> medicalSortVos = JSON.parseArray(JSON.toJSONString(baseResponse.getData()), MedicalSortVo.class);
            log.info("获取患者填写的病例返回值: " + medicalSortVos.toString());
            return medicalSortVos;
        } catch (Exception e) {
            log.error("获取患者填写的病例调用失败" + e.getMessage());
        }
        return null;
    }

    /**
     * 病例数据迁移
     */
    public String medicalTransform(MedicalTransformVo medicalTransformVo) {
        try {
            log.info("病例数据迁移入参==>{}", JSON.toJSONString(medicalTransformVo));
            String body = HttpKit.jsonPost(projProperties.getMedicalDataTransform(), JSON.toJSONString(medicalTransformVo));
            String base = JSON.toJSONString(body);
            log.info("病例数据迁移返回值: " + base);
            return base;
        } catch (Exception e) {
            log.error("病例数据迁移调用失败" + e.getMessage());
        }
        return null;
    }

    /**
     * 获取his医生和科室code
     */
    public HisDeptAndDocCodeVo getHisDeptAndDocCode(String deptId,String doctorId){
        HisDeptAndDocCodeVo hisDeptAndDocCodeVo = new HisDeptAndDocCodeVo();
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(doctorId);
        BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        // Fields are copied only when the call reports success and carries data.
        if(personnelInfoBaseResponse.isSuccess()&&null!=personnelInfoBaseResponse.getData()){
            log.info("his医生code:"+JSON.toJSONString(personnelInfoBaseResponse));
            String emplCode = personnelInfoBaseResponse.getData().getEmplCode();
            hisDeptAndDocCodeVo.setDoctorCode(emplCode);
            hisDeptAndDocCodeVo.setDoctorName(personnelInfoBaseResponse.getData().getDoctorName());
        }
        // deptId must be a decimal number, e.g. "123" becomes 123L. A null or non-numeric value
        // throws NumberFormatException after the doctor lookup has already run.
        Long deptIdL = Long.valueOf(deptId);
        BaseResponse<DepartmentDetailVo> departmentDetail = departmentInfoApi.getDepartmentDetail(deptIdL);
        if(departmentDetail.isSuccess()&&null!=departmentDetail.getData()){
            log.info("his科室code:"+JSON.toJSONString(departmentDetail));
            String deptCode = departmentDetail.getData().getDeptCode();
            hisDeptAndDocCodeVo.setDeptCode(deptCode);
            hisDeptAndDocCodeVo.setDeptName(departmentDetail.getData().getDeptName());
        }
        return hisDeptAndDocCodeVo;

    }

    /**
     * 下单插入病例标签
     */
    public String insertTagsRecord(InsertTagsRecordVo insertTagsRecordVo) {
        try {
            log.info("下单插入病例标签: " + insertTagsRecordVo);
            log.info("url: " + projProperties.getInsertTagsRecord());
            String body = HttpKit.jsonPost(projProperties.getInsertTagsRecord(), JSON.toJSONString(insertTagsRecordVo));
            String baseResponse = JSON.toJSONString(body);
            log.info("下单插入病例标签: " + baseResponse);
            return baseResponse;
        } catch (Exception e) {
            log.error("下单插入病例标签" + e.getMessage());
        }
        return null;
    }

    /**
     * 查询处方id列表
     */
    public List<String> getMainIdsByAdmIdAndAppCode(GetMainIdsReqVo getMainIdsReqVo) {
        try {
            log.info("查询处方入参:{} ",JSONObject.toJSONString(getMainIdsReqVo));
            log.info("url: " + projProperties.getMainIdsByAdmIdAndAppCode());
            String body = HttpKit.jsonPost(projProperties.getMainIdsByAdmIdAndAppCode(), JSON.toJSONString(getMainIdsReqVo));
            // Because the raw BaseResponse class is used, the list elements are whatever fastjson
            // produced for the JSON array's values, not checked Strings.
            BaseResponse<List<String>> baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(body),BaseResponse.class);
            List<String> ids = baseResponse.getData();
            log.info("查询处方出参:{}", JSONObject.toJSONString(ids));
            return ids;
        } catch (Exception e) {
            log.error("查询处方" + e.getMessage());
        }
        return null;
    }

    /**
     * 上传病历新增云端
     */
    public String insertMedical(SavePatientDynamicMedicalReqVo param) {
        // Endpoint is the configured base address followed by a fixed path, not a dedicated
        // property.
        String url = projProperties.getBaseAddress() + "/cloud/sysinfocloud/patientDynamicMedical/insertMedical";
        try {
            log.info("上传病历到云端传参:{} ",JSONObject.toJSONString(param));
            String result = HttpKit.jsonPost(url, JSON.toJSONString(param));
            BaseResponse<String> baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(result),BaseResponse.class);
            log.info("上传病历到云端返回值:{}", JSON.toJSONString(baseResponse));
            // Treats a non-success response or a missing data value as failure. For example, a
            // success response with data null still throws.
            if (!baseResponse.isSuccess() || Objects.isNull(baseResponse.getData())){
                throw new BusinessException("上传病历到云端失败");
            }
            log.info("查询处方出参:{}", JSONObject.toJSONString(baseResponse));
            return baseResponse.getData();
        } catch (Exception e) {
            // This catch also traps the BusinessException thrown above and replaces it with one
            // carrying the same message, so callers see the same text for every failure.
            throw new BusinessException("上传病历到云端失败");
        }
    }

    /**
     * 修改病历
     */
    public BaseResponse updateMedicalRecord(UpdateMedicalRecordReqVo param) {
        String url = projProperties.getBaseAddress() + "/cloud/sysinfocloud/patientDynamicMedical/updateMedicalNew";
        try {
            log.info("修改病历入参:{} ",JSONObject.toJSONString(param));
            log.info("url::{}",url);
            String body = HttpKit.jsonPost(url, JSON.toJSONString(param));
            BaseResponse baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(body),BaseResponse.class);
            log.info("修改病历出参:{}", JSONObject.toJSONString(baseResponse));
            return baseResponse;
        } catch (Exception e) {
            throw new BusinessException("修改病历失败:{}",e.getMessage());
        }
    }

    /**
     * 新增病历
     */
    public String insertMedicalNew(PatientDynamicMedicalReqVo medicalReqVo){
        try {
            log.info("新增病历入参==>{}", JSON.toJSONString(medicalReqVo));
            log.info("url: {}", projProperties.getInsertMedicalRecord());
            String body = HttpKit.jsonPost(projProperties.getInsertMedicalRecord(), JSON.toJSONString(medicalReqVo));
            BaseResponse<String> baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(body),BaseResponse.class);
            log.info("新增病历返回值: {}", baseResponse.getData());
            return baseResponse.getData();
        } catch (Exception e) {
            log.error("病例数据迁移调用失败{}", e.getMessage());
        }
        return null;
    }
}
