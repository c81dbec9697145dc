/*
 * Carries one message: eight string and integer fields plus a payload of generic type T. Callers
 * fill a MsgBuilder through its chained setters and call build, which passes the builder to the
 * public constructor so every field is copied into a new Message. A built Message stays mutable
 * through its setters. equals, hashCode and toString all read the same nine fields through the
 * getters, so two messages match only when every field matches, payload included. The builder
 * setters and build return raw types, so a chain's result is typed as raw Message and T goes
 * unchecked from there on.
 */
package com.tormeria.onlineoutpatient.core.vo;

public class Message<T> {

    private Integer messageType;
    private String  businessCode;
    private String  admissionId;
    private String  applicationCode;
    private Integer isRefresh;
    private T data;
    private String sdkAccount;
    private String appCode;
    private String msgRandom;

    /**
     * Copies each builder field by reference in one pass. Later builder calls therefore do not
     * change this Message, but the data object is the same instance the builder held. Any field
     * never set on the builder stays null here.
     */
    public Message(MsgBuilder<T> builder){
        this.admissionId = builder.admissionId;
        this.applicationCode = builder.applicationCode;
        this.businessCode = builder.businessCode;
        this.messageType = builder.messageType;
        this.data = builder.data;
        this.isRefresh = builder.isRefresh;
        this.sdkAccount = builder.sdkAccount;
        this.appCode = builder.appCode;
        this.msgRandom = builder.msgRandom;
    }

    /**
     * Private and empty: only code inside Message can reach it, and it leaves all nine fields
     * null.
     */
    private Message() {
    }
    /**
     * Stages the same nine values as Message. Nothing is checked or defaulted, so a value left
     * unset or set to null reaches the Message as null. Each setter overwrites its field and
     * returns this same builder, so calling one twice keeps the last value.
     */
    public static class MsgBuilder<T>{
        private Integer messageType;
        private String  businessCode;
        private String  admissionId;
        private String  applicationCode;
        private Integer isRefresh;
        private T data;
        private String sdkAccount;
        private String appCode;
        private String msgRandom;

        /**
         * Makes a fresh Message on every call. One builder can therefore produce several equal but
         * separate messages, each holding the fields as they were at that call.
         */
        public Message build(){
            return new  Message<>(this);
        }
        public MsgBuilder messageType(Integer messageType){
            this.messageType = messageType;
            return this;
        }
        public MsgBuilder sdkAccount(String sdkAccount){
            this.sdkAccount = sdkAccount;
            return this;
        }
        public MsgBuilder msgRandom(String msgRandom){
            this.msgRandom = msgRandom;
            return this;
        }
        public MsgBuilder appCode(String appCode){
            this.appCode = appCode;
            return this;
        }
        public MsgBuilder businessCode(String businessCode){
            this.businessCode = businessCode;
            return this;
        }
        public MsgBuilder admissionId(String admissionId){
            this.admissionId = admissionId;
            return this;
        }
        public MsgBuilder applicationCode(String applicationCode){
            this.applicationCode = applicationCode;
            return this;
        }
        public MsgBuilder isRefresh(Integer isRefresh){
            this.isRefresh = isRefresh;
            return this;
        }
        /**
         * Only this setter takes the type parameter. Like the others it returns raw MsgBuilder, so
         * T is not tracked for the calls chained after it.
         */
        public MsgBuilder data(T data){
            this.data = data;
            return this;
        }
    }


    @java.lang.SuppressWarnings("all")
    public Integer getMessageType() {
        return this.messageType;
    }

    @java.lang.SuppressWarnings("all")
    public String getBusinessCode() {
        return this.businessCode;
    }

    @java.lang.SuppressWarnings("all")
    public String getAdmissionId() {
        return this.admissionId;
    }

    @java.lang.SuppressWarnings("all")
    public String getApplicationCode() {
        return this.applicationCode;
    }

    @java.lang.SuppressWarnings("all")
    public Integer getIsRefresh() {
        return this.isRefresh;
    }

    @java.lang.SuppressWarnings("all")
    public T getData() {
        return this.data;
    }

    @java.lang.SuppressWarnings("all")
    public String getSdkAccount() {
        return this.sdkAccount;
    }

    @java.lang.SuppressWarnings("all")
    public String getAppCode() {
        return this.appCode;
    }

    @java.lang.SuppressWarnings("all")
    public String getMsgRandom() {
        return this.msgRandom;
    }

    /**
     * Setters let a built Message change. Because equals and hashCode use every field, changing
     * one while the Message is a key in a hash-based map or set leaves it in the wrong bucket.
     */
    @java.lang.SuppressWarnings("all")
    public void setMessageType(final Integer messageType) {
        this.messageType = messageType;
    }

    @java.lang.SuppressWarnings("all")
    public void setBusinessCode(final String businessCode) {
        this.businessCode = businessCode;
    }

    @java.lang.SuppressWarnings("all")
    public void setAdmissionId(final String admissionId) {
        this.admissionId = admissionId;
    }

    @java.lang.SuppressWarnings("all")
    public void setApplicationCode(final String applicationCode) {
        this.applicationCode = applicationCode;
    }

    @java.lang.SuppressWarnings("all")
    public void setIsRefresh(final Integer isRefresh) {
        this.isRefresh = isRefresh;
    }

    @java.lang.SuppressWarnings("all")
    public void setData(final T data) {
        this.data = data;
    }

    @java.lang.SuppressWarnings("all")
    public void setSdkAccount(final String sdkAccount) {
        this.sdkAccount = sdkAccount;
    }

    @java.lang.SuppressWarnings("all")
    public void setAppCode(final String appCode) {
        this.appCode = appCode;
    }

    @java.lang.SuppressWarnings("all")
    public void setMsgRandom(final String msgRandom) {
        this.msgRandom = msgRandom;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public boolean equals(final java.lang.Object o) {
        // The same instance returns true at once. Otherwise the other object must be a Message
        // whose canEqual accepts this one, and then each field is compared in turn, with null
        // equal only to null. Generic types are erased at runtime, so the cast can only be to
        // Message<?> and T plays no part.
        if (o == this) return true;
        if (!(o instanceof Message)) return false;
        final Message<?> other = (Message<?>) o;
        // Asking the other side lets a subclass that overrides canEqual refuse to equal a plain
        // Message, which keeps equals symmetric in both directions.
        if (!other.canEqual((java.lang.Object) this)) return false;
        final java.lang.Object this$messageType = this.getMessageType();
        final java.lang.Object other$messageType = other.getMessageType();
        if (this$messageType == null ? other$messageType != null : !this$messageType.equals(other$messageType)) return false;
        final java.lang.Object this$businessCode = this.getBusinessCode();
        final java.lang.Object other$businessCode = other.getBusinessCode();
        if (this$businessCode == null ? other$businessCode != null : !this$businessCode.equals(other$businessCode)) return false;
        final java.lang.Object this$admissionId = this.getAdmissionId();
        final java.lang.Object other$admissionId = other.getAdmissionId();
        if (this$admissionId == null ? other$admissionId != null : !this$admissionId.equals(other$admissionId)) return false;
        final java.lang.Object this$applicationCode = this.getApplicationCode();
        final java.lang.Object other$applicationCode = other.getApplicationCode();
        if (this$applicationCode == null ? other$applicationCode != null : !this$applicationCode.equals(other$applicationCode))
            return false;
        final java.lang.Object this$isRefresh = this.getIsRefresh();
        final java.lang.Object other$isRefresh = other.getIsRefresh();
        if (this$isRefresh == null ? other$isRefresh != null : !this$isRefresh.equals(other$isRefresh)) return false;
        final java.lang.Object this$data = this.getData();
        final java.lang.Object other$data = other.getData();
        // The payload is compared with its own equals. A T that does not override it counts as
        // equal only when both messages hold the same instance.
        if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
        final java.lang.Object this$sdkAccount = this.getSdkAccount();
        final java.lang.Object other$sdkAccount = other.getSdkAccount();
        if (this$sdkAccount == null ? other$sdkAccount != null : !this$sdkAccount.equals(other$sdkAccount)) return false;
        final java.lang.Object this$appCode = this.getAppCode();
        final java.lang.Object other$appCode = other.getAppCode();
        if (this$appCode == null ? other$appCode != null : !this$appCode.equals(other$appCode)) return false;
        final java.lang.Object this$msgRandom = this.getMsgRandom();
        final java.lang.Object other$msgRandom = other.getMsgRandom();
        if (this$msgRandom == null ? other$msgRandom != null : !this$msgRandom.equals(other$msgRandom)) return false;
        return true;
    }

    /**
     * Accepts any Message. A subclass that adds state can narrow this so that equals stays
     * symmetric.
     */
    @java.lang.SuppressWarnings("all")
    protected boolean canEqual(final java.lang.Object other) {
        return other instanceof Message;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public int hashCode() {
        // Folds the nine fields in the same order as equals. Each step multiplies the running
        // value by 59 and adds the field's hash, or 43 for null. With every field null, the first
        // two steps give 1*59+43 = 102 and 102*59+43 = 6061. Int overflow wraps, which is harmless
        // for a hash, and equal messages always hash alike.
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $messageType = this.getMessageType();
        result = result * PRIME + ($messageType == null ? 43 : $messageType.hashCode());
        final java.lang.Object $businessCode = this.getBusinessCode();
        result = result * PRIME + ($businessCode == null ? 43 : $businessCode.hashCode());
        final java.lang.Object $admissionId = this.getAdmissionId();
        result = result * PRIME + ($admissionId == null ? 43 : $admissionId.hashCode());
        final java.lang.Object $applicationCode = this.getApplicationCode();
        result = result * PRIME + ($applicationCode == null ? 43 : $applicationCode.hashCode());
        final java.lang.Object $isRefresh = this.getIsRefresh();
        result = result * PRIME + ($isRefresh == null ? 43 : $isRefresh.hashCode());
        final java.lang.Object $data = this.getData();
        result = result * PRIME + ($data == null ? 43 : $data.hashCode());
        final java.lang.Object $sdkAccount = this.getSdkAccount();
        result = result * PRIME + ($sdkAccount == null ? 43 : $sdkAccount.hashCode());
        final java.lang.Object $appCode = this.getAppCode();
        result = result * PRIME + ($appCode == null ? 43 : $appCode.hashCode());
        final java.lang.Object $msgRandom = this.getMsgRandom();
        result = result * PRIME + ($msgRandom == null ? 43 : $msgRandom.hashCode());
        return result;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("all")
    public java.lang.String toString() {
        // Lists every field in declaration order. Null fields print as null, and the payload
        // appears through its own toString.
        return "Message(messageType=" + this.getMessageType() + ", businessCode=" + this.getBusinessCode() + ", admissionId=" + this.getAdmissionId() + ", applicationCode=" + this.getApplicationCode() + ", isRefresh=" + this.getIsRefresh() + ", data=" + this.getData() + ", sdkAccount=" + this.getSdkAccount() + ", appCode=" + this.getAppCode() + ", msgRandom=" + this.getMsgRandom() + ")";
    }
}
