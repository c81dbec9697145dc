/*
 * Carries a request to send a WeChat mini-program subscription message. It holds the recipient's
 * openId, a template code, an optional page to open, and the template data keyed by placeholder.
 * The client code is not read from a field of this class but from an embedded GetTokenReqVO,
 * through getClientCode and setClientCode, so the same object carries that token request object
 * alongside the message. equals, hashCode and toString cover the message fields, the client code
 * and the token object in turn.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description: 微信小程序订阅消息发送请求参数
 */
@ApiModel
public class PushSubscribeMessageReqVo {

    @ApiModelProperty("【必填】用户openId")
    private String openId;

    @ApiModelProperty("【必填】订阅消息模板code")
    private String templateCode;

    @ApiModelProperty("【选填】跳转地址，例：/page/orderDetails/index?data={data}")
    private String page;

    /**
     * data starts as an empty LinkedHashMap, so entries keep their insertion order and callers may
     * add to it without first calling setData; each outer key maps to its own inner map of values.
     */
    @ApiModelProperty("【必填】模板内容,key-value格式 ,必须对应模板内容的占位符")
    private Map<String, Map<String, Object>> data = new LinkedHashMap<>();

    @ApiModelProperty(" 【必填】客户端编码，例：WX_DZ_70008")
    private String clientCode;

    /**
     * This object is created eagerly so that getClientCode and setClientCode work on a fresh
     * instance. If setGetTokenReqVO replaces it with null, those two methods throw
     * NullPointerException, and so do equals, hashCode and toString, which all read the client
     * code.
     */
    private GetTokenReqVO getTokenReqVO = new GetTokenReqVO();

    public String getClientCode() {
        return getTokenReqVO.getClientCode();
    }

    /**
     * Writes through to the current token object, so a later call to setGetTokenReqVO drops this
     * value unless the new object carries the same code.
     */
    public void setClientCode(String clientCode) {
        this.getTokenReqVO.setClientCode(clientCode);
    }

    public String getOpenId() {
        return openId;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public String getPage() {
        return page;
    }

    /**
     * Returns the map held in the field itself, so changes a caller makes to it change this
     * request.
     */
    public Map<String, Map<String, Object>> getData() {
        return data;
    }

    public GetTokenReqVO getGetTokenReqVO() {
        return getTokenReqVO;
    }

    public void setOpenId(final String openId) {
        this.openId = openId;
    }

    public void setTemplateCode(final String templateCode) {
        this.templateCode = templateCode;
    }

    public void setPage(final String page) {
        this.page = page;
    }

    /**
     * Stores the given map itself; passing null makes getData return null, so callers that add
     * entries through getData would then fail.
     */
    public void setData(final Map<String, Map<String, Object>> data) {
        this.data = data;
    }

    public void setGetTokenReqVO(final GetTokenReqVO getTokenReqVO) {
        this.getTokenReqVO = getTokenReqVO;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PushSubscribeMessageReqVo)) return false;
        final PushSubscribeMessageReqVo other = (PushSubscribeMessageReqVo) o;
        if (!other.canEqual(this)) return false;
        final Object this$openId = this.getOpenId();
        final Object other$openId = other.getOpenId();
        if (this$openId == null ? other$openId != null : !this$openId.equals(other$openId)) return false;
        final Object this$templateCode = this.getTemplateCode();
        final Object other$templateCode = other.getTemplateCode();
        if (this$templateCode == null ? other$templateCode != null : !this$templateCode.equals(other$templateCode))
            return false;
        final Object this$page = this.getPage();
        final Object other$page = other.getPage();
        if (this$page == null ? other$page != null : !this$page.equals(other$page)) return false;
        final Object this$data = this.getData();
        final Object other$data = other.getData();
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        // The client code is compared through the token object, and the token object is then
        // compared by its own equals, so the code takes part in both steps.
        final Object this$clientCode = this.getClientCode();
        final Object other$clientCode = other.getClientCode();
        if (this$clientCode == null ? other$clientCode != null : !this$clientCode.equals(other$clientCode))
            return false;
        final Object this$getTokenReqVO = this.getGetTokenReqVO();
        final Object other$getTokenReqVO = other.getGetTokenReqVO();
        if (this$getTokenReqVO == null ? other$getTokenReqVO != null : !this$getTokenReqVO.equals(other$getTokenReqVO))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PushSubscribeMessageReqVo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $openId = this.getOpenId();
        result = result * PRIME + ($openId == null ? 43 : $openId.hashCode());
        final Object $templateCode = this.getTemplateCode();
        result = result * PRIME + ($templateCode == null ? 43 : $templateCode.hashCode());
        final Object $page = this.getPage();
        result = result * PRIME + ($page == null ? 43 : $page.hashCode());
        final Object $data = this.getData();
        result = result * PRIME + ($data == null ? 43 : $data.hashCode());
        final Object $clientCode = this.getClientCode();
        result = result * PRIME + ($clientCode == null ? 43 : $clientCode.hashCode());
        final Object $getTokenReqVO = this.getGetTokenReqVO();
        result = result * PRIME + ($getTokenReqVO == null ? 43 : $getTokenReqVO.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PushSubscribeMessageReqVo(openId=" + this.getOpenId() + ", templateCode=" + this.getTemplateCode() + ", page=" + this.getPage() + ", data=" + this.getData() + ", clientCode=" + this.getClientCode() + ", getTokenReqVO=" + this.getGetTokenReqVO() + ")";
    }
}
