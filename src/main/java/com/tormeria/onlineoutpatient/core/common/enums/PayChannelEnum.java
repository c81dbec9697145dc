/*
 * Lists the payment channels, each with a display name, a channel string and a numeric code, and
 * offers three lookups that turn a channel string into the code, the constant or the display name.
 * Each lookup returns null for a null argument or for a string no constant carries, and otherwise
 * returns the first match in declaration order.
 */
package com.tormeria.onlineoutpatient.core.common.enums;

/**
 * The value codes run 5 down to 0, and lookups match on the payChannel string, which is
 * case-sensitive.
 */
public enum PayChannelEnum {
    // 0:无 1:支付宝 2:健康服务包 3:微信 4:建行 5:医保

    MEDICAL("医保支付", "MEDICAL", 5),
    CCB("建行网银支付", "CCB", 4),
    WECHAT("微信支付", "WECHAT", 3),
    PACKAGE("健康服务包", "PACKAGE", 2),
    ALIPAY("支付宝支付", "ALIPAY", 1),
    NOPAY("无支付", "NOPAY", 0);

    private String desc;
    private String payChannel;
    private Integer value;

    PayChannelEnum(String desc, String payChannel, Integer value) {
        this.desc = desc;
        this.payChannel = payChannel;
        this.value = value;
    }

    /**
     * For example "WECHAT" gives 3 and "wechat" gives null. An empty string is not rejected up
     * front, but no constant carries it, so it also yields null.
     */
    public static Integer getvalue(String payChannel){
        if(payChannel == null){
            return null;
        }
        for(PayChannelEnum valueEnum : PayChannelEnum.values()){
            if(valueEnum.getPayChannel().equals(payChannel)){
                return valueEnum.getValue();
            }
        }
        return null;
    }

    /**
     * Returns the constant itself, so a caller needing the code and the display name together gets
     * both from a single scan.
     */
    public static PayChannelEnum getEnum(String payChannel){
        if(payChannel == null){
            return null;
        }
        for(PayChannelEnum valueEnum : PayChannelEnum.values()){
            if(valueEnum.getPayChannel().equals(payChannel)){
                return valueEnum;
            }
        }
        return null;
    }

    public static String getDescValue(String payChannel){
        if(payChannel == null){
            return null;
        }
        for(PayChannelEnum valueEnum : PayChannelEnum.values()){
            if(valueEnum.getPayChannel().equals(payChannel)){
                return valueEnum.getDesc();
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * The setters change the shared constant, so a new payChannel or value set here alters what
     * all three lookups match and return for every caller.
     */
    public void setValue(Integer value) {
        this.value = value;
    }
}
