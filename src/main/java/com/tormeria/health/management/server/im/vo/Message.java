/*
 * Holds one IM message envelope: a message type, business code, admission id, application code,
 * refresh flag and a typed data payload. It is built through the nested MsgBuilder, whose setters
 * each store one value and return the same builder for chaining; build() then copies those values
 * into a new Message. The scheduled task serializes these envelopes to JSON and uses the result as
 * chat message content.
 */
package com.tormeria.health.management.server.im.vo;

import lombok.Data;

@Data
public class Message<T> {
    private Integer messageType;
    private String businessCode;
    private String admissionId;
    private String applicationCode;
    private Integer isRefresh;
    private T data;

    /**
     * Copies each builder field once, so later builder calls do not change this Message. The data
     * object itself is shared by reference.
     */
    public Message(MsgBuilder<T> builder) {
        this.admissionId = builder.admissionId;
        this.applicationCode = builder.applicationCode;
        this.businessCode = builder.businessCode;
        this.messageType = builder.messageType;
        this.data = (T) builder.data;
        this.isRefresh = builder.isRefresh;
    }

    /**
     * Being private, this constructor cannot be called from outside the class, so code elsewhere
     * has to go through the builder.
     */
    private Message() {
    }

    public Integer getMessageType() {
        return messageType;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public String getAdmissionId() {
        return admissionId;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public Integer getIsRefresh() {
        return isRefresh;
    }

    public T getData() {
        return data;
    }

    public static class MsgBuilder<T> {
        private Integer messageType;
        private String businessCode;
        private String admissionId;
        private String applicationCode;
        private Integer isRefresh;
        private T data;
        private String medicalOpinion;

        public MsgBuilder() {
        }

        /**
         * Can be called repeatedly; each call returns a fresh Message holding the builder's
         * current values.
         */
        public Message build() {
            return new Message(this);
        }

        public MsgBuilder messageType(Integer messageType) {
            this.messageType = messageType;
            return this;
        }

        public MsgBuilder businessCode(String businessCode) {
            this.businessCode = businessCode;
            return this;
        }

        public MsgBuilder admissionId(String admissionId) {
            this.admissionId = admissionId;
            return this;
        }

        public MsgBuilder applicationCode(String applicationCode) {
            this.applicationCode = applicationCode;
            return this;
        }

        /**
         * If this setter is never called, isRefresh stays null in the built Message.
         */
        public MsgBuilder isRefresh(Integer isRefresh) {
            this.isRefresh = isRefresh;
            return this;
        }

        public MsgBuilder data(T data) {
            this.data = data;
            return this;
        }
    }
}
