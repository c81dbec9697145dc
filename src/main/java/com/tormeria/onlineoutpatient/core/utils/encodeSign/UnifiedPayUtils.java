/*
 * Builds and opens the signed, 3DES-encrypted JSON envelope exchanged with a payment-style peer,
 * which has the shape {businessId, data, sign}. When sending, the payload is encrypted with the
 * shared desKey and the signature is computed over the ciphertext string, not the plaintext. When
 * receiving, decodeAndSignData runs the same steps in reverse: it checks the signature on data
 * first and decrypts only if that check passes. removeEmpty prunes a parsed JSON tree before
 * encryption, so absent or blank fields never reach the peer.
 */
package com.tormeria.onlineoutpatient.core.utils.encodeSign;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class UnifiedPayUtils {

    private static final Logger log=LoggerFactory.getLogger(UnifiedPayUtils.class);

    /**
     * 3DES加密返回消息并签名
     * @param response 返回消息
     * @param businessId 业务标识
     * @param desKey 3des的key
     * @param privateKey 签名私钥
     * @return
     */
    public static String responseStr(String response, String businessId, String desKey, String privateKey) {
        // Encrypts first and then signs the ciphertext, so the receiver can verify the signature
        // against the "data" field exactly as it was sent.
        HashMap<Object, Object> reqMap = new HashMap<>();
        String data=  Des3Utils.encode3Des(desKey,response);
        String sign=EncodeSignUtils.sign256(data,privateKey);
        reqMap.put("businessId",businessId);
        reqMap.put("data",data);
        reqMap.put("sign",sign);
        return JSONObject.toJSONString(reqMap);

    }


    /**
     *     验证签名，并3DES解密请求参数
     * @param param
     */
    public static String decodeAndSignData( String param,String rsaKey,String desKey){
        // The parameter is parsed once for each field. If "data" or "sign" is missing, get returns
        // null and toString throws instead of returning null.
        String data = JSONObject.parseObject(param).get("data").toString();
        String sign = JSONObject.parseObject(param).get("sign").toString();
        // The signature is checked against the still-encrypted data string, matching how
        // responseStr and encodeAndSignData sign. Decryption is attempted only after this check
        // succeeds.
        boolean b = EncodeSignUtils.verify256(data,sign,rsaKey);
        if (b){
            try {
                String utf=Des3Utils.decode3Des(desKey,  data);
                return  utf;
            }catch (Exception e) {
                log.error("解密失败",e);
                // A failed signature check and a failed decryption both return null, so callers
                // can tell them apart only from the log.
                return null;
            }
        }
        log.info("验证签名失败");
        return null;
    }


    /**
     *   签名，并加密返回参数
     *
     */
    public static String encodeAndSignData( Object obj,String desKey,String privateKey,String businessId){
        // The object goes through a serialize-and-reparse round trip so that removeEmpty can walk
        // it as a JSONObject. This means obj must serialize to a JSON object, not an array or a
        // scalar.
        JSONObject reqParam = JSONObject.parseObject( JSONObject.toJSONString(obj));
        removeEmpty(reqParam);
        String data =  Des3Utils.encode3Des(desKey,reqParam.toJSONString());
        String sign=EncodeSignUtils.sign256(data,privateKey);
        HashMap<Object, Object> reqMap = new HashMap<>();
        reqMap.put("businessId",businessId);
        reqMap.put("data",data);
        reqMap.put("sign",sign);
        return JSONObject.toJSONString(reqMap);
    }


    // 递归移除空数组、null值和空字符串
    public static void removeEmpty(JSONObject jsonObject){
        Set<Map.Entry<String, Object>> entries = jsonObject.entrySet();
        Iterator<Map.Entry<String, Object>> it = entries.iterator();
        while (it.hasNext()){
            Map.Entry<String, Object> entry = it.next();
            Object value = entry.getValue();
            if (value instanceof JSONArray){
                JSONArray jsonArray=(JSONArray) value;
                // An empty array is dropped. A non-empty array is kept, and only its JSONObject
                // elements are cleaned recursively; nested arrays and scalars inside it are left
                // as they are.
                if (jsonArray.size()==0){
                    it.remove();
                } else{
                    for (Object jb:jsonArray){
                        if (jb instanceof JSONObject){
                            JSONObject asJsonObject = (JSONObject) jb;
                            removeEmpty(asJsonObject);
                        }
                    }
                }
            }
            // A nested object is cleaned but kept even if it ends up with no entries, so
            // {"a":{"b":""}} becomes {"a":{}}.
            if (value instanceof JSONObject){
                JSONObject asJsonObject = (JSONObject) value;
                removeEmpty(asJsonObject);
            }
            if (value == null){
                it.remove();
            }
            if (value instanceof String){
                // Spring's isEmpty is true only for null or "", so a whitespace-only string such
                // as " " is kept.
                if (StringUtils.isEmpty(value)){
                    it.remove();
                }
            }
        }

    }

}
