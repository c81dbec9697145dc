/*
 * Holds an id and two form-content strings for a content update. Two instances are equal only when
 * all three fields match pairwise, with null matching only null. hashCode combines the same three
 * fields in the same order, so equal instances hash alike.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;

public class UpdateContentValueReqVo {

    @ApiModelProperty(value = "随访计划发送详情id")
    private String id;

    @ApiModelProperty(value = "患者填写表单的内容")
    private String contentValue;

    @ApiModelProperty(value = "患者填写表单的内容 用于web端展示")
    private String contentValueWeb;

    public String getId() {
        return this.id;
    }

    public String getContentValue() {
        return this.contentValue;
    }

    public String getContentValueWeb() {
        return this.contentValueWeb;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setContentValue(final String contentValue) {
        this.contentValue = contentValue;
    }

    public void setContentValueWeb(final String contentValueWeb) {
        this.contentValueWeb = contentValueWeb;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof UpdateContentValueReqVo)) return false;
        final UpdateContentValueReqVo other = (UpdateContentValueReqVo) o;
        // Calling canEqual on the other object lets a subclass that overrides canEqual decline
        // equality, so a.equals(b) and b.equals(a) keep the same answer.
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Two nulls count as equal and null against non-null as unequal, so a partly filled
        // request compares without throwing.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$contentValue = this.getContentValue();
        final Object other$contentValue = other.getContentValue();
        if (this$contentValue == null ? other$contentValue != null : !this$contentValue.equals(other$contentValue))
            return false;
        final Object this$contentValueWeb = this.getContentValueWeb();
        final Object other$contentValueWeb = other.getContentValueWeb();
        if (this$contentValueWeb == null ? other$contentValueWeb != null : !this$contentValueWeb.equals(other$contentValueWeb))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof UpdateContentValueReqVo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // A null field adds 43 instead of a hash: with all fields null the result runs
        // 1*59+43=102, then 102*59+43=6061, then 6061*59+43=357642.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $contentValue = this.getContentValue();
        result = result * PRIME + ($contentValue == null ? 43 : $contentValue.hashCode());
        final Object $contentValueWeb = this.getContentValueWeb();
        result = result * PRIME + ($contentValueWeb == null ? 43 : $contentValueWeb.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the text null.
        return "UpdateContentValueReqVo(id=" + this.getId() + ", contentValue=" + this.getContentValue() + ", contentValueWeb=" + this.getContentValueWeb() + ")";
    }
}
