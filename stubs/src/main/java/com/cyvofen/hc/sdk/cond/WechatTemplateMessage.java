// Stand-in for the outside library com.cyvofen.hc.sdk (health-card platform SDK jar): only the members this project calls.
package com.cyvofen.hc.sdk.cond;

import java.util.Map;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class WechatTemplateMessage extends HcBaseCond {

    private static final long serialVersionUID = 1L;

    private String receiveProofNum;

    private String templateCode;

    private String linkUrl;

    private String weichatNo;

    private Map<String, TemplateDataInfo> templateContentMap;

}
