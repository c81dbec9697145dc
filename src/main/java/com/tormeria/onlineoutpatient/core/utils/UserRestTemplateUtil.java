/*
 * Static helpers that call remote HTTP services and turn their replies into this module's value
 * objects. All but one method follow the same path: build a new RestTemplate, send the argument as
 * a JSON POST body or put it into a formatted GET URL, read the reply as a raw BaseResponse, log
 * each step, then serialize its untyped data field back to JSON and parse that with fastjson into
 * the target type. getLanguageByUserId is the exception: it goes through HttpKit.get and casts the
 * data directly. The methods share no state and can be called in any order. Failure handling
 * differs by method: some return null when the error code is "-1", one throws on an unsuccessful
 * reply, and the rest parse whatever data came back.
 */
package com.tormeria.onlineoutpatient.core.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.elrivia.basedata.api.dto.UcUserEvaluationDTO;
import com.elrivia.basedata.api.vo.BusinessDoctorPageReqVo;
import com.elrivia.basedata.api.vo.DoctorBasicRespVO;
import com.doctoruser.api.pojo.base.entity.DepartmentEntity;
import com.doctoruser.api.pojo.dto.UcConfigurationDTO;
import com.doctoruser.api.pojo.vo.FindUserIdListReq;
import com.doctoruser.api.pojo.vo.FindUserIdRespVO;
import com.doctoruser.api.pojo.vo.GetUserInfoByUserIdReqVO;
import com.doctoruser.api.pojo.vo.UcConfigurationVO;
import com.doctoruser.api.pojo.vo.UserInfoByUserIdRespVO;
import com.doctoruser.api.pojo.vo.account.DoctorIdReqVO;
import com.doctoruser.api.pojo.vo.account.DoctorInfoRespVO;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.vo.DrugCostVo;
import com.tormeria.onlineoutpatient.core.vo.OutpatientQueryPresVO;
import com.tormeria.onlineoutpatient.core.vo.QueryPresTypeVo;
import com.tormeria.onlineoutpatient.core.vo.SavePatientDynamicMedicalReqVo;
import com.tormeria.onlineoutpatient.core.vo.exportXml.DeptRegulatoryBJVO;
import com.tormeria.onlineoutpatient.core.vo.exportXml.PrescriptionRegulatoryInfoVo;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import lombok.extern.slf4j.Slf4j;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

/**
 * 作用：
 * 1、微服务调用
 * 2、http请求工具类rest
 */
@Slf4j
public class UserRestTemplateUtil {


    /**
     * Posts the request as JSON and returns the user info, or null when the service answers with
     * error code "-1".
     */
    public static UserInfoByUserIdRespVO getUserInfo(GetUserInfoByUserIdReqVO getUserInfoByUserIdReqVO, String url){
        log.info("1用户调用"+ JSON.toJSONString(getUserInfoByUserIdReqVO));

        HttpHeaders headers= new HttpHeaders();
        // The JSON content type makes RestTemplate's message converters write the request object
        // as a JSON body.
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<GetUserInfoByUserIdReqVO> request= new HttpEntity<>(getUserInfoByUserIdReqVO,headers);

        // A fresh RestTemplate with default settings is built on every call, so no client
        // configuration or state carries over between calls or methods.
        RestTemplate restTemplate= new RestTemplate();
        log.info("url :{}", JSON.toJSONString(url));
        log.info("request :{}", JSON.toJSONString(request));
        BaseResponse response=restTemplate.postForObject(url,request,BaseResponse.class);
        log.info("response :{}", JSON.toJSONString(response));

        // Only the exact string "-1" is treated as failure; any other error code falls through and
        // whatever data is present gets parsed.
        if ("-1".equals(response.getErrCode())) {
            log.info("=================用户调用失败================");
            return null;
        }

        // BaseResponse is read without a type argument, so data arrives as a generic JSON
        // structure; writing it back to a JSON string and parsing it with the target class yields
        // a typed object. Null data becomes the text "null" and parses to null.
        UserInfoByUserIdRespVO userInfoByUserIdRespVO=(UserInfoByUserIdRespVO) JSONObject.parseObject(JSONObject.toJSONString(response.getData()), UserInfoByUserIdRespVO.class);
        return userInfoByUserIdRespVO;
    }



    /**
     * Same request flow as getUserInfo, but the data is a JSON array that becomes a list of
     * user-id records, or null on error code "-1".
     */
    public static List<FindUserIdRespVO> queryUserIdList(FindUserIdListReq findUserIdListReq, String url){
        log.info("2用户调用"+ JSON.toJSONString(findUserIdListReq));

        HttpHeaders headers= new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<FindUserIdListReq> request= new HttpEntity<>(findUserIdListReq,headers);

        RestTemplate restTemplate= new RestTemplate();
        log.info("url :{}", JSON.toJSONString(url));
        log.info("request :{}", JSON.toJSONString(request));
        BaseResponse response=restTemplate.postForObject(url,request,BaseResponse.class);
        log.info("response :{}", JSON.toJSONString(response));

        if ("-1".equals(response.getErrCode())) {
            log.info("=================用户调用失败================");
            return null;
        }

        Object data = response.getData();

        // The anonymous TypeReference keeps the element type at runtime, so each array element is
        // built as a FindUserIdRespVO rather than left as a generic JSONObject.
        List<FindUserIdRespVO> userIdResplist= JSONObject.parseObject(
                JSONObject.toJSONString(data), new TypeReference<List<FindUserIdRespVO>>() {});
        return userIdResplist;
    }

    /**
     * 通过业务医生id 查询医生信息
     * @param doctorIdReqVO
     * @param url
     * @return
     */
    public static DoctorInfoRespVO queryDoctorByDoctorId(DoctorIdReqVO doctorIdReqVO, String url){
        log.info("3用户调用"+ JSON.toJSONString(doctorIdReqVO));

        HttpHeaders headers= new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<DoctorIdReqVO> request= new HttpEntity<>(doctorIdReqVO,headers);

        RestTemplate restTemplate= new RestTemplate();
        log.info("url :{}", JSON.toJSONString(url));
        log.info("request :{}", JSON.toJSONString(request));
        BaseResponse response=restTemplate.postForObject(url,request,BaseResponse.class);
        log.info("response :{}", JSON.toJSONString(response));

        // A "-1" error code yields null; the caller must treat null as a failed lookup, not as a
        // missing doctor.
        if ("-1".equals(response.getErrCode())) {
            log.info("=================用户调用失败================");
            return null;
        }
        DoctorInfoRespVO doctorInfoResp=(DoctorInfoRespVO) JSONObject.parseObject(
                JSONObject.toJSONString(response.getData()), DoctorInfoRespVO.class);

        return doctorInfoResp;
    }

    /**
     * 通过AppCode和TYPE，获取配置详情
     * @param appCode
     * @param type
     * @return
     */
    public static String getConfigurationDetail(String appCode, String type, String url){
        // The DTO carries only appCode and type. These two values are the whole lookup key sent to
        // the configuration service.
        UcConfigurationDTO ucConfigurationDTO= new UcConfigurationDTO();
        ucConfigurationDTO.setType(type);
        ucConfigurationDTO.setAppCode(appCode);
        HttpHeaders headers= new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<UcConfigurationDTO> request= new HttpEntity<>(ucConfigurationDTO,headers);
        RestTemplate restTemplate= new RestTemplate();
        log.info("获取配置详情url :{}", JSON.toJSONString(url));
        log.info("获取配置详情 request :{}", JSON.toJSONString(request));
        BaseResponse response = restTemplate.postForObject(url, request, BaseResponse.class);
        log.info("获取配置详情 返回:{}", JSON.toJSONString(response));

        // No error-code check here: if the call fails and data is null, parsing yields null and
        // a missing configuration is reported below.
        UcConfigurationVO ucConfigurationVO =
                (UcConfigurationVO) JSONObject.parseObject(JSONObject.toJSONString(response.getData()), UcConfigurationVO.class);
        log.info("获取配置详情看json解析: {}", JSON.toJSONString(ucConfigurationVO));
        // Null here covers both a failed call with no data and a service that found no matching
        // configuration.
        if (ucConfigurationVO == null) {
            log.error("未找到配置详情: appCode={}, type={}", appCode, type);
            return null;
        }

        // Only the client code is returned from the configuration record, and every other field is
        // discarded.
        return ucConfigurationVO.getClientCode();
    }

    /**
     *  通过保存的科室id 获取科室信息
     * @param deptId
     * @param url
     * @return
     */
    public static DepartmentEntity getDepartmentByDeptId(String deptId, String url) {

        RestTemplate restTemplate = new RestTemplate();
        // MessageFormat replaces the {0} placeholder in the URL pattern with deptId. For example,
        // ".../dept/{0}" with "12" gives ".../dept/12". Single quotes in the pattern act as
        // MessageFormat quote marks and do not appear in the result.
        String departmentUrl = MessageFormat.format(url, deptId);
        log.info("url :{}", JSON.toJSONString(departmentUrl));
        BaseResponse response = restTemplate.getForObject(departmentUrl, BaseResponse.class);
        log.info("获取科室信息: {}", JSON.toJSONString(response));
        // There is no error-code check, so a failed lookup with null data returns null and any
        // other reply is parsed as a department.
        DepartmentEntity departmentEntity =
                (DepartmentEntity) JSONObject.parseObject(JSONObject.toJSONString(response.getData()), DepartmentEntity.class);
        log.info("获取配置详情看json解析: {}", JSON.toJSONString(departmentEntity));

        return departmentEntity;
    }

    /**
     *  通过用户id 获取语言类型
     * @param userId
     * @param url
     * @return
     */
    public static String getLanguageByUserId(String userId, String url) {
        // The user id is passed to HttpKit.get as the only entry of the parameter map.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        log.info("url :{}", JSON.toJSONString(url));
        BaseResponse response = null;
        // Every checked exception from HttpKit.get is rethrown with its original cause; an
        // interrupt is restored first.
        try {
            String result = HttpKit.get(url, map);
            log.info("result :{}", JSON.toJSONString(result));
            // HttpKit returns the raw body as text, so it is parsed here into a BaseResponse
            // before the data is read.
            response = JSON.parseObject(result,BaseResponse.class);
        } catch (KeyManagementException e) {
            throw new IllegalStateException("获取语言信息失败", e);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("获取语言信息失败", e);
        } catch (NoSuchProviderException e) {
            throw new IllegalStateException("获取语言信息失败", e);
        } catch (IOException e) {
            throw new IllegalStateException("获取语言信息失败", e);
        } catch (ExecutionException e) {
            throw new IllegalStateException("获取语言信息失败", e);
        } catch (InterruptedException e) {
            // Setting the interrupt flag again lets code higher up the stack still see that the
            // thread was interrupted after it gets the wrapping exception.
            Thread.currentThread().interrupt();
            throw new IllegalStateException("获取语言信息失败", e);
        }

        log.info("response :{}", JSON.toJSONString(response));
        log.info("获取语言信息: {}", JSON.toJSONString(response));

        // The data is cast directly to String rather than round-tripped through JSON. A reply
        // whose data is a JSON object or number would make this cast throw ClassCastException.
        return (String) response.getData();
    }

    /**
     * 保存门诊病历
     * @param savePatientDynamicMedicalReqVo
     * @param url
     */
    public static void savePatientMedical(SavePatientDynamicMedicalReqVo savePatientDynamicMedicalReqVo, String url){
        log.info("病例信息保存在云上病例入参==>{}",JSON.toJSONString(savePatientDynamicMedicalReqVo));
        HttpHeaders headers= new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<SavePatientDynamicMedicalReqVo> request = new HttpEntity<>(savePatientDynamicMedicalReqVo, headers);
        RestTemplate restTemplate= new RestTemplate();
        log.info("保存云上病例url :{}", JSON.toJSONString(url));
        log.info("保存云上病例 request :{}", JSON.toJSONString(request));
        BaseResponse response = restTemplate.postForObject(url, request, BaseResponse.class);
        log.info("保存云上病例 返回:{}", JSON.toJSONString(response));
        // A null reply or one not marked successful aborts the save with an exception that
        // includes the service's message, so callers cannot mistake a failed save for success.
        if (response == null || !response.isSuccess()) {
            throw new IllegalStateException("保存云上病例失败: " + (response == null ? null : response.getMsg()));
        }

        // Past the check, the data is parsed as a String only so it can be logged, and the method
        // returns nothing.
        String isSuccess
                = (String) JSONObject.parseObject(JSONObject.toJSONString(response.getData()), String.class);
        log.info("保存云上病例成功与否json解析: {}", JSON.toJSONString(isSuccess));
    }

    /**
     * 云上添加评论
     * @param ucUserEvaluationDTOS
     * @param url
     */
    public static void saveEvaluationMsg(List<UcUserEvaluationDTO> ucUserEvaluationDTOS, String url){
        log.info("云上添加评论入参==>{}",JSON.toJSONString(ucUserEvaluationDTOS));
        HttpHeaders headers= new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The whole list is serialized as one JSON array body, so every evaluation in it is sent
        // in a single request.
        HttpEntity<List<UcUserEvaluationDTO>> request = new HttpEntity<>(ucUserEvaluationDTOS, headers);
        RestTemplate restTemplate= new RestTemplate();
        log.info("云上添加评论url :{}", JSON.toJSONString(url));
        log.info("云上添加评论 request :{}", JSON.toJSONString(request));
        BaseResponse response = restTemplate.postForObject(url, request, BaseResponse.class);
        log.info("云上添加评论 返回:{}", JSON.toJSONString(response));

        // The success value is only logged and never checked or returned.
        String isSuccess
                = (String) JSONObject.parseObject(JSONObject.toJSONString(response.getData()), String.class);
        log.info("云上添加评论成功与否json解析: {}", JSON.toJSONString(isSuccess));
    }

    /**
     * 调用医药云获取处方信息
     * @param admId
     * @return
     */
    public static List<PrescriptionRegulatoryInfoVo> getPrescriptionRegulatoryInfo(String[] admId, String url){

        RestTemplate restTemplate = new RestTemplate();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The admission ids go out as a JSON array body; for example, {"A1","A2"} is sent as
        // ["A1","A2"].
        HttpEntity<String[]> request = new HttpEntity<>(admId,headers);
        log.info("调用医药云url==>{}",JSON.toJSONString(url));
        log.info("调用医药云 request==>{}",JSON.toJSONString(request));
        BaseResponse response=restTemplate.postForObject(url,request,BaseResponse.class);
        log.info("调用医药云 response==>{}",JSON.toJSONString(response));

        // The data is expected to be a JSON array of prescription records. Null data gives a null
        // list, not an empty one.
        List<PrescriptionRegulatoryInfoVo> prescriptionRegulatoryInfoVos
                = JSONObject.parseObject(JSONObject.toJSONString(response.getData()), new TypeReference<List<PrescriptionRegulatoryInfoVo>>() {});
        log.info("调用医药云 prescriptionRegulatoryInfoVos==>{}",JSON.toJSONString(prescriptionRegulatoryInfoVos));

        return prescriptionRegulatoryInfoVos;
    }


    /**
     *  通过保存的科室id 获取为北京监管平台使用的科室信息
     * @param deptId
     * @param url
     * @return
     */
    public static DeptRegulatoryBJVO getDeptRegulatoryBJById(String deptId, String url) {


        RestTemplate restTemplate = new RestTemplate();
        // deptId is placed into {0} of the URL pattern with MessageFormat, in the same way as
        // getDepartmentByDeptId, and the same single-quote rule applies.
        String departmentUrl = MessageFormat.format(url, deptId);
        log.info("url==>{}", JSON.toJSONString(departmentUrl));
        BaseResponse response = restTemplate.getForObject(departmentUrl, BaseResponse.class);
        log.info("为北京监管平台获取科室信息==>{}", JSON.toJSONString(response));
        // There is no error-code check, so the result is null when the reply carries no data.
        DeptRegulatoryBJVO deptRegulatoryBJVO =
                (DeptRegulatoryBJVO) JSONObject.parseObject(JSONObject.toJSONString(response.getData()), DeptRegulatoryBJVO.class);
        log.info("获取配置详情看json解析===>{}", JSON.toJSONString(deptRegulatoryBJVO));

        return deptRegulatoryBJVO;
    }

    /**
     *  调用医药云判断是否开该订单处方
     * @param admIds
     * @param url
     * @return
     */
    public static List<QueryPresTypeVo> getQueryPresType(String admIds, String url) {

        RestTemplate restTemplate = new RestTemplate();
        // admIds is placed whole into the {0} placeholder, so any separator between several ids
        // must already be in the string the caller passes.
        String queryPresTypeUrl = MessageFormat.format(url, admIds);
        log.info("医药云是否开处方 url==>{}", JSON.toJSONString(queryPresTypeUrl));
        BaseResponse response = restTemplate.getForObject(queryPresTypeUrl, BaseResponse.class);
        log.info("医药云是否开处方 response==>{}", JSON.toJSONString(response));
        // Each array element becomes a QueryPresTypeVo through the TypeReference; missing data
        // gives null.
        List<QueryPresTypeVo> queryPresTypeVos =
                JSONObject.parseObject(JSONObject.toJSONString(response.getData()), new TypeReference<List<QueryPresTypeVo>>() {});
        log.info("医药云是否开处方 queryPresTypeVos==>{}", JSON.toJSONString(queryPresTypeVos));

        return queryPresTypeVos;
    }

    /**
     *  复诊调用云上，获取医生数据
     * @param businessDoctorPageReqVo
     * @param url
     * @return
     */
    public static BaseResponse<PageResult<DoctorBasicRespVO>> getBusinessDoctorPage(BusinessDoctorPageReqVo businessDoctorPageReqVo,
                                                                                              String url) {

        RestTemplate restTemplate= new RestTemplate();
        HttpHeaders headers= new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<BusinessDoctorPageReqVo> request = new HttpEntity<>(businessDoctorPageReqVo,headers);
        log.info("复诊调用云上,获取医生数据url==>{}",JSON.toJSONString(url));
        log.info("复诊调用云上,获取医生数据 request==>{}",JSON.toJSONString(request));
        BaseResponse response=restTemplate.postForObject(url,request,BaseResponse.class);
        log.info("复诊调用云上,获取医生数据 response==>{}",JSON.toJSONString(response));

        // The TypeReference gives the page both its PageResult shape and DoctorBasicRespVO rows,
        // instead of generic JSON objects.
        PageResult<DoctorBasicRespVO> doctorBasicRespVOPageResult
                = JSONObject.parseObject(JSONObject.toJSONString(response.getData()), new TypeReference<PageResult<DoctorBasicRespVO>>() {});
        log.info("复诊调用云上,获取医生数据 doctorBasicRespVOPageResult==>{}",JSON.toJSONString(doctorBasicRespVOPageResult));

        // The remote reply's own code and message are dropped, and the parsed page is wrapped in a
        // new success response built locally.
        return BaseResponse.success(doctorBasicRespVOPageResult);

    }

    /**
     * 调用医药云获取处方信息，确认处方单
     * @param outpatientQueryPresVO
     * @return
     */
    public static List<DrugCostVo> getConfirmReceipt(OutpatientQueryPresVO outpatientQueryPresVO, String url){

        RestTemplate restTemplate = new RestTemplate();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<OutpatientQueryPresVO> request = new HttpEntity<>(outpatientQueryPresVO,headers);
        log.info("医药云处方信息 url==>{}",JSON.toJSONString(url));
        log.info("医药云处方信息 request==>{}",JSON.toJSONString(request));
        BaseResponse response=restTemplate.postForObject(url,request,BaseResponse.class);
        log.info("医药云处方信息 response==>{}",JSON.toJSONString(response));
        // The data is parsed as a list of drug cost records. There is no error-code check, so null
        // data returns a null list to the caller.
        List<DrugCostVo> drugCostVos= JSONObject.parseObject(JSONObject.toJSONString(response.getData()), new TypeReference<List<DrugCostVo>>() {});
        log.info("医药云处方信息 queryPresTypeVos==>{}",JSON.toJSONString(drugCostVos));

        return drugCostVos;
    }
}
