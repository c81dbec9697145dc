/*
 * Finds a doctor's general-practice department by posting the doctor, organ and service code as
 * JSON to an endpoint taken from ProjProperties, then parsing the reply with fastjson. The call is
 * made only for service type 7. Every path that finds no usable department returns null, and
 * checked transport errors are rethrown unchecked.
 */
package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.HttpKit;
import com.tormeria.onlineoutpatient.common.dto.GetDoctorWorkInfoDTO;
import com.tormeria.onlineoutpatient.common.vo.DocDoctorWorkplacesInfo;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CommonManager {
    private static final Logger log = LoggerFactory.getLogger(CommonManager.class);
    @Resource
    private ProjProperties projProperties;


    /**
     * servType is unboxed by the comparison, so it must be non-null. Example: servType 3 returns
     * null without any HTTP call.
     */
    public GetDoctorWorkInfoDTO getDeptInfoByDoctorId(String doctorId, String organId, Integer servType) throws RuntimeException {

        // 仅处理服务类型 7
        if (servType != 7) {
            return null;
        }
        JSONObject getDoctorWorkInfoListJson = new JSONObject();
        getDoctorWorkInfoListJson.put("doctorId", doctorId);
        getDoctorWorkInfoListJson.put("organId", organId);
        // The numeric service type is mapped to the code the remote service expects through
        // ServiceTypeEnum.
        getDoctorWorkInfoListJson.put("serviceCode", ServiceTypeEnum.getCode(servType));
        //获取医生坐诊信息
        try {
            // The target URL comes from configuration, so changing the endpoint needs no code
            // change.
            String result = HttpKit.jsonPost(projProperties.getGetDoctorWorkInfoList(), String.valueOf(getDoctorWorkInfoListJson));
            BaseResponse<List<DocDoctorWorkplacesInfo>> response = new BaseResponse<List<DocDoctorWorkplacesInfo>>();
            JSONObject jsonObject = JSON.parseObject(result);
            response.setCode(jsonObject.getString("code"));

            // A reply with no "data" array leaves the response data null, which the check below
            // treats the same as an empty list.
            if (jsonObject.getJSONArray("data") != null) {
                List<DocDoctorWorkplacesInfo> list = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), DocDoctorWorkplacesInfo.class);
                response.setData(list);
            }
            //响应码成功且执业信息不为空
            if (response.isSuccess() && response.getData() != null && !response.getData().isEmpty()) {
                List<DocDoctorWorkplacesInfo> responseData = response.getData();
                // Objects.equals tolerates entries whose dept name is null. Only the first entry
                // named "全科医学科" is looked at.
                Optional<DocDoctorWorkplacesInfo> firstMatch = responseData.stream()
                        .filter(docDoctorWorkplacesInfo -> Objects.equals(docDoctorWorkplacesInfo.getDeptName(), "全科医学科"))
                        .findFirst();
                // 获取匹配到的数据
                if (firstMatch.isPresent()) {
                    DocDoctorWorkplacesInfo matchedInfo = firstMatch.get();
                    // 使用匹配到的信息
                    if (matchedInfo.getServiceStatus() != 1) {
                        return null;
                    }
                    log.info("匹配到符合条件的医生信息: {}", matchedInfo);
                    return new GetDoctorWorkInfoDTO(matchedInfo.getDeptName(), String.valueOf(matchedInfo.getDeptId()));
                }

            }

        } catch (InterruptedException | IOException | ExecutionException e) {
            // InterruptedException is wrapped here as well, so callers receive a RuntimeException.
            throw new RuntimeException(e);
        }
        return null;
    }

}
