/*
 * Fetches doctor and patient relations from remote HTTP endpoints whose URLs come from the
 * injected ProjProperties. Both methods build a query string, send a GET, parse the reply as a
 * BaseResponse and turn its untyped data into a typed list. Any failure gives null instead of an
 * exception.
 */
package com.tormeria.health.management.server.http;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.common.properties.ProjProperties;
import com.tormeria.health.management.server.entity.DocPatientReportLogEntity;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.health.management.server.vo.ChronicDoctorRsqVO;

import java.net.URLEncoder;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 远程调用云端接口
 * @Description 通过患者id获取医生id
 */
@Component
public class RemoteCall {

    private static final Logger log  = LoggerFactory.getLogger(RemoteCall.class);

    @Autowired
    private ProjProperties projProperties;


    /**
     * 根据医生id和患者姓名查询患者列表
     * param : doctorId=...&patientName=...&appCode=...
     * @param appCode
     * @param patientName
     * @param doctorId
     * @return
     */
    public List<ChronicDoctorRsqVO> getPatientList(String appCode, String patientName, Long doctorId) {
        // Stays null unless the parse completes, so callers get null both for an unsuccessful
        // response and for any caught exception; an empty data array gives an empty list.
        List<ChronicDoctorRsqVO> patientIdList = null;
        // A null patientName makes URLEncoder.encode throw, which ends in the catch with a null
        // result; encoding turns a space into '+' and each Chinese character into its %XX UTF-8
        // bytes.
        try {
            // 对患者姓名进行编码，防止url不通
            patientName = URLEncoder.encode(patientName, "utf-8");
            // 请求参数
            String param = "doctorId=" + doctorId + "&patientName=" + patientName + "&appCode=" + appCode;
            String result = HttpKit.sendGet(projProperties.getSelectPatientByDoctorId(), param);
            log.info("返回数据为, {}", result);
            // Parsed with the raw BaseResponse class, so fastjson leaves data as generic JSON
            // values; the data is then written back to JSON text and parsed as an array to get
            // real ChronicDoctorRsqVO instances.
            BaseResponse<List<ChronicDoctorRsqVO>> baseResponse = JSON.parseObject(result, BaseResponse.class);
            if (!baseResponse.isSuccess()) {
                log.info("返回数据失败: {}", baseResponse);
                return null;
            }
            patientIdList = JSON.parseArray(JSON.toJSONString(baseResponse.getData()), ChronicDoctorRsqVO.class);
        } catch (Exception e) {
            // Network, encoding and parsing errors are only logged here, and the method returns
            // whatever list was built, which is still null.
            log.info("调用云端接口异常,{}", e);
        }
        return patientIdList;
    }


    /**
     * 根据患者id查询医生列表
     * param : patientId=...&appCode=...
     * @param appCode
     * @param patientId
     * @return
     */
    public List<DocPatientReportLogEntity> getDoctorList(String appCode, Long patientId) {
        List<DocPatientReportLogEntity>  dockerIdList = null;
        try {
            String param = "patientId=" + patientId +"&appCode=" + appCode;
            String result = HttpKit.sendGet(projProperties.getSelectDoctorByPatientId(), param);
            log.info("获取患者对应的医生返回数据为, {}", result);
            BaseResponse<List<DocPatientReportLogEntity>> baseResponse = JSON.parseObject(result, BaseResponse.class);
            if (!baseResponse.isSuccess()) {
                log.info("返回数据失败: {}", baseResponse);
                return null;
            }
            // Same write-back-and-parse step as in getPatientList, here giving
            // DocPatientReportLogEntity objects.
            dockerIdList = JSON.parseArray(JSON.toJSONString(baseResponse.getData()), DocPatientReportLogEntity.class);
        } catch (Exception e) {
            log.info("调用云端接口异常,{}", e);
        }
        return dockerIdList;
    }

}
