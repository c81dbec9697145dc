/*
 * Sends request objects to HIS endpoints as JSON and maps each reply into a BaseResponse of the
 * expected data type. The public methods differ only in request type and in the TypeReference they
 * pass to post. post does the serialization, the HTTP call through HttpKit.jsonPost, the logging
 * and the parsing. Failures during the call become error responses rather than exceptions.
 */
package com.tormeria.onlineoutpatient.core.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.vo.hisVo.CancelAppointmentRevisitReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisVo.RevisitCheckReqVo;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HIS 模板接口调用：以 JSON 提交到给定地址，应答按 BaseResponse 解析；调用失败返回失败的 BaseResponse
 */
public final class HisTemplateUtil {

    private static final Logger log = LoggerFactory.getLogger(HisTemplateUtil.class);

    private HisTemplateUtil() {
    }

    /**
     * 就诊人复诊检查
     */
    public static BaseResponse<Object> revisitCheck(RevisitCheckReqVo reqVo, String url) {
        // The anonymous TypeReference subclass keeps the generic type BaseResponse<Object> at run
        // time, so fastjson can parse the nested data.
        return post(url, reqVo, new TypeReference<BaseResponse<Object>>() {
        });
    }

    /**
     * 取消复诊预约
     */
    public static BaseResponse<String> cancelAppointmentRevisit(CancelAppointmentRevisitReqVo reqVo, String url) {
        return post(url, reqVo, new TypeReference<BaseResponse<String>>() {
        });
    }

    private static <T> BaseResponse<T> post(String url, Object body, TypeReference<BaseResponse<T>> type) {
        // Serialization runs outside the try, so an exception raised here reaches the caller.
        String json = JSON.toJSONString(body);
        try {
            log.info("HIS 请求 url={}, body={}", url, json);
            String result = HttpKit.jsonPost(url, json);
            log.info("HIS 应答 url={}, body={}", url, result);
            // An empty or whitespace-only reply is reported as no response.
            if (StringUtils.isBlank(result)) {
                return BaseResponse.error("HIS 无应答");
            }
            BaseResponse<T> response = JSON.parseObject(result, type);
            // Parsing the literal text "null" yields null, which is reported as unparseable.
            return response != null ? response : BaseResponse.error("HIS 应答无法解析");
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up the stack still see the
            // interruption.
            Thread.currentThread().interrupt();
            return BaseResponse.error("HIS 调用被中断");
        } catch (Exception e) {
            log.error("HIS 调用异常 url={}", url, e);
            return BaseResponse.error("HIS 调用异常");
        }
    }
}
