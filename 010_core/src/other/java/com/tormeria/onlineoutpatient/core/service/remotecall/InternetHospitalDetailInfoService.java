/*
 * Posts the organ id as a JSON body to the given URL and maps the "data" object of the JSON reply
 * onto an InternetHospitalEntity. Exceptions from the call or from parsing are caught and logged,
 * so callers get null rather than an exception.
 */
package com.tormeria.onlineoutpatient.core.service.remotecall;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.vo.InternetHospitalEntity;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public final class InternetHospitalDetailInfoService {
    private static final Logger log  = LoggerFactory.getLogger(InternetHospitalDetailInfoService.class);
    /**
     * organId is the only field in the request body; the URL is supplied by the caller, not by
     * configuration.
     */
    public InternetHospitalEntity  getInternetHospitalInfo(String organId ,String internetHospitalUrl){

        Map<String,String > map = new HashMap<>();
        map.put("organId",organId);

        //医院信息
        InternetHospitalEntity internetHospitalEntity= null;

        try {

            String result = HttpKit.jsonPost( internetHospitalUrl,JSON.toJSONString(map));
            log.info("返回数据为空, {}",result);
            // The reply must parse as a JSON object; only its "data" member is mapped, and other
            // top-level fields are ignored.
            internetHospitalEntity =(JSONObject.toJavaObject(JSON.parseObject(result).getJSONObject("data"),
                    InternetHospitalEntity.class));
            // If the call or parsing throws instead, the catch block leaves the entity null, so
            // the method also returns null.
            if (null == internetHospitalEntity){
                log.info("返回数据为空：{HttpKit.jsonPost}");
                return null;
            }

        }catch (Exception  e){
            e.printStackTrace();
            log.info("调用云端接口异常");
        }

        log.info("返回数据：{}", internetHospitalEntity);
        return internetHospitalEntity;
    }

}
