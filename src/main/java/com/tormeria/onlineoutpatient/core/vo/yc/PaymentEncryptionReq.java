/*
 * Request body that adds payment fields to the inherited PayHeaders, with Lombok @Data generating
 * the accessors. Each upper-case field is bound to the same upper-case JSON key for both Jackson
 * and fastjson, so either serializer reads and writes identical payloads.
 */
package com.tormeria.onlineoutpatient.core.vo.yc;

import com.alibaba.fastjson.annotation.JSONField;
import com.tormeria.his.pojo.vo.appoint.PayHeaders;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class PaymentEncryptionReq extends PayHeaders {
    /**
     * These two fields carry no name annotation, so both serializers use their camelCase names as
     * they stand.
     */
    private String oprType;
    private String orderId;
    /**
     * Both annotations are needed because Jackson would otherwise derive a lower-case name from
     * the Lombok getter getCZFFID, and fastjson reads its own annotation; every field below
     * repeats this pairing.
     */
    @JsonProperty("CZFFID")
    @JSONField(name = "CZFFID")
    private String CZFFID;
    @JsonProperty("CZFFXM")
    @JSONField(name = "CZFFXM")
    private String CZFFXM;
    @JsonProperty("CYWLB")
    @JSONField(name = "CYWLB")
    private String CYWLB;
    @JsonProperty("MZFJE")
    @JSONField(name = "MZFJE")
    private String MZFJE;
    @JsonProperty("CSPMC")
    @JSONField(name = "CSPMC")
    private String CSPMC;
    @JsonProperty("CSPMS")
    @JSONField(name = "CSPMS")
    private String CSPMS;
    @JsonProperty("CZFSM")
    @JSONField(name = "CZFSM")
    private String CZFSM;
    @JsonProperty("CBRH")
    @JSONField(name = "CBRH")
    private String CBRH;
    @JsonProperty("CYNLSH")
    @JSONField(name = "CYNLSH")
    private String CYNLSH;
    @JsonProperty("TIMEOUT")
    @JSONField(name = "TIMEOUT")
    private String TIMEOUT;
    @JsonProperty("CTCXX")
    @JSONField(name = "CTCXX")
    private String CTCXX;

}
