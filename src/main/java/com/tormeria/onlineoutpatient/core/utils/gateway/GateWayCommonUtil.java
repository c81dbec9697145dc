/*
 * Sends business requests from this service to a hospital HIS front-end server and turns the
 * replies into result objects. The first two requestHis overloads call getHisBusinessUrl, which
 * looks up the organ's front-end host and the business path in two database tables and joins them.
 * They then post a FrontRequest as JSON, parse the FrontResponse and wrap its body in a
 * GatewayResponse. The third overload skips the lookup and posts to a fixed configured base
 * address. All of these read mappers and the base address from static fields that init fills, so
 * they need the Spring bean to be initialized first.
 */
package com.tormeria.onlineoutpatient.core.utils.gateway;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.utils.JsonUtil;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.his.pojo.vo.base.GatewayRequest;
import com.tormeria.his.pojo.vo.base.GatewayResponse;
import com.tormeria.onlineoutpatient.core.dao.HisBusinessConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.HisBusinessUrlEntityMapper;
import com.tormeria.onlineoutpatient.core.model.HisBusinessConfigEntity;
import com.tormeria.onlineoutpatient.core.model.HisBusinessUrlEntity;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class GateWayCommonUtil<T> {
    private static final Logger log = LoggerFactory.getLogger(GateWayCommonUtil.class);

    @Autowired
    private HisBusinessUrlEntityMapper hisBusinessUrlEntityAutowMapper;
    @Autowired
    private HisBusinessConfigMapper hisBusinessConfigAutowMapper;
    /**
     * Static copies set only in init; getHisBusinessUrl uses them for its two table lookups.
     */
    private static HisBusinessUrlEntityMapper hisBusinessUrlEntityMapper;
    private static HisBusinessConfigMapper hisBusinessConfigMapper;
    @Value("${his.front.gateway.url}")
    private String hisFrontGatewayUrlSetting;
    /**
     * Base address for the three-argument requestHis, which appends a business path to it without
     * adding any separator.
     */
    private static String hisFrontGatewayUrl;

    @PostConstruct
    public void init() {
        // Copies the injected mappers and the front-end gateway address (setting
        // his.front.gateway.url) into static fields once the bean is built; getHisBusinessUrl and
        // requestHis read only the static copies, so they work only after init has run.
        hisBusinessUrlEntityMapper = hisBusinessUrlEntityAutowMapper;
        hisBusinessConfigMapper = hisBusinessConfigAutowMapper;
        hisFrontGatewayUrl = hisFrontGatewayUrlSetting;
    }


    /**
     * 统一请求方法
     */
    public GatewayResponse<T> requestHis(String transactionId, String organCode, String businessCode, GatewayRequest gatewayRequest, Class clazz) {
        GatewayResponse<T> response = new GatewayResponse<>();
        FrontResponse<T> gatewayResponse = new FrontResponse<>();
        try{
            // 获取前置机请求地址
            GatewayResponse<String> baseResponse = this.getHisBusinessUrl(transactionId, organCode, businessCode,false);
            // A code of "0" marks a failed lookup; its message is returned with the caller's
            // transactionId and no HTTP call is made. A null code throws here and ends in the
            // generic error below.
            if(baseResponse.getCode().equals("0")){
                return GatewayResponse.specialError(baseResponse.getMsg(),transactionId);
            }
            //解析请求地址，构建请求的入参
            FrontRequest frontRequest = new FrontRequest();
            frontRequest.setTransactionId(transactionId);
            frontRequest.setChannel(gatewayRequest.getChannel());
            frontRequest.setChannelName(gatewayRequest.getChannelName());
            frontRequest.setBody(gatewayRequest.getBody());
            //请求HIS接口 params
            String url = baseResponse.getData();
            String result = "";
            log.info("请求前置机服务入参："+ JSONObject.toJSONString(frontRequest));
            result = HttpKit.jsonPost(url,JSONObject.toJSONString(frontRequest));
            log.info("请求前置机服务出参："+ result);
            //返回结果解析
            TypeReference<FrontResponse<T>> typeReference = new TypeReference<FrontResponse<T>>(clazz) {
            };
            //前置机返回类型
            gatewayResponse = JSONObject.parseObject(result, typeReference.getType());
            // The front end reports failure with code "0"; its message is forwarded with the
            // caller's transactionId.
            if(gatewayResponse.getCode().equals("0")){
                return GatewayResponse.specialError(gatewayResponse.getMessage(),transactionId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return GatewayResponse.specialError("请求hsi前置机出现异常",transactionId);
        }
        // On success the transaction id comes from the front end's reply, not from the caller's
        // argument.
        return GatewayResponse.specialSuccess((T)gatewayResponse.getBody(),gatewayResponse.getTransactionId());
    }

    /**
     * 统一请求方法 可以从body获取到重置的对象
     */
    public GatewayResponse<T> requestHis(String transactionId, String organCode, String businessCode, GatewayRequest gatewayRequest) {
        GatewayResponse<T> response = new GatewayResponse<>();
        FrontResponse<T> gatewayResponse = new FrontResponse<>();
        try{
            // 获取前置机请求地址
            GatewayResponse<String> baseResponse = this.getHisBusinessUrl(transactionId, organCode, businessCode,false);
            if(baseResponse.getCode().equals("0")){
                return GatewayResponse.specialError(baseResponse.getMsg(),transactionId);
            }
            //解析请求地址，构建请求的入参
            FrontRequest frontRequest = new FrontRequest();
            frontRequest.setTransactionId(transactionId);
            frontRequest.setChannel(gatewayRequest.getChannel());
            frontRequest.setChannelName(gatewayRequest.getChannelName());
            frontRequest.setBody(gatewayRequest.getBody());
            //请求HIS接口 params
            String url = baseResponse.getData();
            String result = "";
            log.info("请求前置机服务入参："+ JSONObject.toJSONString(frontRequest));
            result = HttpKit.jsonPost(url,JSONObject.toJSONString(frontRequest));
            log.info("请求前置机服务出参："+ result);
            //返回结果解析
            //前置机返回类型
            gatewayResponse = JSONObject.parseObject(result, FrontResponse.class);
            if(gatewayResponse.getCode().equals("0")){
                return GatewayResponse.specialError(gatewayResponse.getMessage(),transactionId);
            }
        } catch (Exception e) {
                e.printStackTrace();
            return GatewayResponse.specialError("请求hsi前置机出现异常",transactionId);
        }
        return GatewayResponse.specialSuccess((T)gatewayResponse.getBody(),gatewayResponse.getTransactionId());
    }

    public GatewayResponse<String> getHisBusinessUrl(String transactionId, String organCode, String businessCode, boolean redisOpen){
        String url = "";
        // 根据条件查询 url host地址
        HisBusinessUrlEntity hisBusinessUrlEntity = hisBusinessUrlEntityMapper.selectOne(new QueryWrapper<HisBusinessUrlEntity>().eq("organ_code", organCode).eq("status", new Byte("1")));
        if(StringUtils.isEmpty(hisBusinessUrlEntity)){
            return GatewayResponse.specialError("获取前置机服务域名失败",transactionId);
        }
        // The second lookup, keyed by organ and business code, gives the path for this business.
        HisBusinessConfigEntity hisBusinessConfig = hisBusinessConfigMapper.selectOne(new QueryWrapper<HisBusinessConfigEntity>().eq("organ_code", organCode).eq("business_code",businessCode));
        if(StringUtils.isEmpty(hisBusinessConfig)){
            return GatewayResponse.specialError("获取前置机服务接口地址失败",transactionId);
        }
        // 前置机域名 + 业务接口路径
        url = hisBusinessUrlEntity.getHisFrontUrl().concat(hisBusinessConfig.getHisConfig());
        // Host and path are joined with plain concat, so the slash between them must be stored in
        // one of the two columns; host "h:8080" plus path "/reg" gives "h:8080/reg".
        return GatewayResponse.specialSuccess(url,transactionId);
    }

    /**
     * 请求固定前置机地址下的业务接口
     * @param businessUrl
     * @param gatewayRequest
     * @param clazz
     * @return
     */
    public FrontResponse<T> requestHis(String businessUrl, FrontRequest gatewayRequest, Class clazz) {
        // Unlike the other overloads, this one checks no response code and returns the parsed
        // FrontResponse as it is, leaving success checks to the caller.
        FrontResponse<T> gatewayResponse = new FrontResponse<>();
        try{
            //请求HIS接口 params
            String url = hisFrontGatewayUrl+businessUrl;
            String result = "";
            if(null!=gatewayRequest){
                // Any transactionId the caller set is replaced by a fresh UUID before sending.
                gatewayRequest.setTransactionId(UUIDUtil.getUUID());
                log.info("请求前置机服务入参："+ JSONObject.toJSONString(gatewayRequest));
                result = HttpKit.jsonPost(url, JsonUtil.convertObject(gatewayRequest));
                log.info("请求前置机服务出参："+ result);
            }else{
                // With no request object the POST carries a null body and nothing is logged.
                result = HttpKit.jsonPost(url,null);
            }
            //返回结果解析
            TypeReference<FrontResponse<T>> typeReference = new TypeReference<FrontResponse<T>>(clazz){};
            //前置机返回类型
            gatewayResponse = JSONObject.parseObject(result, typeReference.getType());
            return gatewayResponse;
        } catch (Exception e) {
            e.printStackTrace();
            FrontResponse<T>  response = gatewayResponse;
            // Failures return an error FrontResponse with empty first two arguments and a fixed
            // message instead of throwing.
            return FrontResponse.error("","","请求hsi前置机出现异常");
        }
    }

}
