package com.tormeria.health.management.server.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.health.management.server.entity.HisBusinessConfigEntity;
import com.tormeria.health.management.server.entity.HisBusinessUrlEntity;
import com.tormeria.health.management.server.mapper.HisBusinessConfigMapper;
import com.tormeria.health.management.server.mapper.HisBusinessUrlEntityMapper;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.his.pojo.vo.base.GatewayRequest;
import com.tormeria.his.pojo.vo.base.GatewayResponse;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 请求HIS前置机的统一工具：按机构代码和业务代码查出前置机地址，转发请求并解析返回。
 * 调用方用 new 创建实例，所以 mapper 在 bean 初始化时存到静态字段里。
 */
@Component("healthGateWayCommonUtil")
public class GateWayCommonUtil<T> {

    private static final Logger log = LoggerFactory.getLogger(GateWayCommonUtil.class);

    /**
     * 前置机返回失败的代码
     */
    private static final String FAIL_CODE = "0";

    @Autowired
    private HisBusinessUrlEntityMapper hisBusinessUrlEntityAutowMapper;

    @Autowired
    private HisBusinessConfigMapper hisBusinessConfigAutowMapper;

    private static HisBusinessUrlEntityMapper hisBusinessUrlEntityMapper;

    private static HisBusinessConfigMapper hisBusinessConfigMapper;

    @PostConstruct
    public void init() {
        hisBusinessUrlEntityMapper = hisBusinessUrlEntityAutowMapper;
        hisBusinessConfigMapper = hisBusinessConfigAutowMapper;
    }

    /**
     * 统一请求方法
     *
     * @param transactionId  交易流水
     * @param organCode      机构代码
     * @param businessCode   业务代码
     * @param gatewayRequest 请求内容
     * @param clazz          返回 body 的类型
     */
    public GatewayResponse<T> requestHis(String transactionId, String organCode, String businessCode, GatewayRequest gatewayRequest, Class clazz) {
        FrontResponse<T> frontResponse;
        try {
            GatewayResponse<String> urlResponse = getHisBusinessUrl(transactionId, organCode, businessCode);
            if (FAIL_CODE.equals(urlResponse.getCode())) {
                return GatewayResponse.specialError(urlResponse.getMsg(), transactionId);
            }
            FrontRequest frontRequest = new FrontRequest();
            frontRequest.setTransactionId(transactionId);
            frontRequest.setChannel(gatewayRequest.getChannel());
            frontRequest.setChannelName(gatewayRequest.getChannelName());
            frontRequest.setBody(gatewayRequest.getBody());
            String requestJson = JSONObject.toJSONString(frontRequest);
            log.info("请求前置机服务入参：{}", requestJson);
            String result = HttpKit.jsonPost(urlResponse.getData(), requestJson);
            log.info("请求前置机服务出参：{}", result);
            TypeReference<FrontResponse<T>> typeReference = new TypeReference<FrontResponse<T>>(clazz) {
            };
            frontResponse = JSONObject.parseObject(result, typeReference.getType());
            if (frontResponse == null || frontResponse.getCode() == null || FAIL_CODE.equals(frontResponse.getCode())) {
                String msg = frontResponse == null ? "前置机无响应" : frontResponse.getMessage();
                return GatewayResponse.specialError(msg, transactionId);
            }
        } catch (Exception e) {
            log.error("请求his前置机出现异常", e);
            return GatewayResponse.specialError("请求his前置机出现异常", transactionId);
        }
        return GatewayResponse.specialSuccess(frontResponse.getBody(), frontResponse.getTransactionId());
    }

    /**
     * 前置机域名 + 业务接口路径
     */
    public GatewayResponse<String> getHisBusinessUrl(String transactionId, String organCode, String businessCode) {
        HisBusinessUrlEntity hisBusinessUrlEntity = hisBusinessUrlEntityMapper.selectOne(
                new QueryWrapper<HisBusinessUrlEntity>().eq("organ_code", organCode).eq("status", 1));
        if (hisBusinessUrlEntity == null) {
            return GatewayResponse.specialError("获取前置机服务域名失败", transactionId);
        }
        HisBusinessConfigEntity hisBusinessConfig = hisBusinessConfigMapper.selectOne(
                new QueryWrapper<HisBusinessConfigEntity>().eq("organ_code", organCode).eq("business_code", businessCode));
        if (hisBusinessConfig == null) {
            return GatewayResponse.specialError("获取前置机服务接口地址失败", transactionId);
        }
        String url = hisBusinessUrlEntity.getHisFrontUrl().concat(hisBusinessConfig.getHisConfig());
        return GatewayResponse.specialSuccess(url, transactionId);
    }
}
