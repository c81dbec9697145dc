/*
 * Carries one service-use record as seven independent fields: its time, category type, name,
 * duration, feedback value and two record ids. It is a plain holder with no parsing or checks, and
 * every field stays null until its setter runs. equals compares all seven fields pairwise in
 * declaration order. hashCode folds the same seven fields in the same order, so equal records hash
 * alike.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;

/**
 * @Description: 使用记录服务项列表
 */
public class UseRecordVo {

    /**
     * Stored as text, and the pattern in the annotation is not enforced here. Any string,
     * including an empty one, is accepted and compared as plain text by equals.
     */
    @ApiModelProperty(value = "服务时间 yyyy-MM-dd hh:mm:ss")
    private String serviceDateTime;

    @ApiModelProperty(value = "服务包服务种类type")
    private Integer servicepkgServiceCategoryType;

    @ApiModelProperty(value = "服务项目名称")
    private String serviceName;


    /**
     * A boxed Integer rather than an int, so an absent duration stays null instead of reading as
     * zero. The same holds for the category type and feedback fields.
     */
    @ApiModelProperty(value = "服务时长")
    private Integer serviceDuration;

    /**
     * The feedback is numeric, and this class sets no range on it.
     */
    @ApiModelProperty(value = "服务反馈")
    private Integer serviceComment;

    @ApiModelProperty(value = "使用记录订单id")
    private String useRecordId;

    /**
     * Kept apart from useRecordId with no link checked between them, so a record can carry one,
     * both or neither.
     */
    @ApiModelProperty(value = "使用记录就诊id")
    private String useAdmId;

    public String getServiceDateTime() {
        return this.serviceDateTime;
    }

    public Integer getServicepkgServiceCategoryType() {
        return this.servicepkgServiceCategoryType;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public Integer getServiceDuration() {
        return this.serviceDuration;
    }

    public Integer getServiceComment() {
        return this.serviceComment;
    }

    public String getUseRecordId() {
        return this.useRecordId;
    }

    public String getUseAdmId() {
        return this.useAdmId;
    }

    public void setServiceDateTime(final String serviceDateTime) {
        this.serviceDateTime = serviceDateTime;
    }

    public void setServicepkgServiceCategoryType(final Integer servicepkgServiceCategoryType) {
        this.servicepkgServiceCategoryType = servicepkgServiceCategoryType;
    }

    public void setServiceName(final String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceDuration(final Integer serviceDuration) {
        this.serviceDuration = serviceDuration;
    }

    public void setServiceComment(final Integer serviceComment) {
        this.serviceComment = serviceComment;
    }

    public void setUseRecordId(final String useRecordId) {
        this.useRecordId = useRecordId;
    }

    public void setUseAdmId(final String useAdmId) {
        this.useAdmId = useAdmId;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof UseRecordVo)) return false;
        final UseRecordVo other = (UseRecordVo) o;
        // The reverse canEqual call lets a subclass that narrows canEqual decline to equal a plain
        // UseRecordVo, so a.equals(b) and b.equals(a) agree.
        if (!other.canEqual((Object) this)) return false;
        final Object this$serviceDateTime = this.getServiceDateTime();
        final Object other$serviceDateTime = other.getServiceDateTime();
        if (this$serviceDateTime == null ? other$serviceDateTime != null : !this$serviceDateTime.equals(other$serviceDateTime))
            return false;
        final Object this$servicepkgServiceCategoryType = this.getServicepkgServiceCategoryType();
        final Object other$servicepkgServiceCategoryType = other.getServicepkgServiceCategoryType();
        // Integer fields compare with equals, not ==, so two separately boxed values such as 1000
        // and 1000 still match.
        if (this$servicepkgServiceCategoryType == null ? other$servicepkgServiceCategoryType != null : !this$servicepkgServiceCategoryType.equals(other$servicepkgServiceCategoryType))
            return false;
        final Object this$serviceName = this.getServiceName();
        final Object other$serviceName = other.getServiceName();
        if (this$serviceName == null ? other$serviceName != null : !this$serviceName.equals(other$serviceName))
            return false;
        final Object this$serviceDuration = this.getServiceDuration();
        final Object other$serviceDuration = other.getServiceDuration();
        if (this$serviceDuration == null ? other$serviceDuration != null : !this$serviceDuration.equals(other$serviceDuration))
            return false;
        final Object this$serviceComment = this.getServiceComment();
        final Object other$serviceComment = other.getServiceComment();
        if (this$serviceComment == null ? other$serviceComment != null : !this$serviceComment.equals(other$serviceComment))
            return false;
        final Object this$useRecordId = this.getUseRecordId();
        final Object other$useRecordId = other.getUseRecordId();
        if (this$useRecordId == null ? other$useRecordId != null : !this$useRecordId.equals(other$useRecordId))
            return false;
        final Object this$useAdmId = this.getUseAdmId();
        final Object other$useAdmId = other.getUseAdmId();
        if (this$useAdmId == null ? other$useAdmId != null : !this$useAdmId.equals(other$useAdmId))
            return false;
        // Reached only when all seven fields matched, with null matching only null.
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof UseRecordVo;
    }

    @Override
    public int hashCode() {
        // The running result is multiplied by 59 before each field is added, so moving a value to
        // another field usually changes the hash.
        final int PRIME = 59;
        int result = 1;
        final Object $serviceDateTime = this.getServiceDateTime();
        result = result * PRIME + ($serviceDateTime == null ? 43 : $serviceDateTime.hashCode());
        final Object $servicepkgServiceCategoryType = this.getServicepkgServiceCategoryType();
        result = result * PRIME + ($servicepkgServiceCategoryType == null ? 43 : $servicepkgServiceCategoryType.hashCode());
        final Object $serviceName = this.getServiceName();
        result = result * PRIME + ($serviceName == null ? 43 : $serviceName.hashCode());
        final Object $serviceDuration = this.getServiceDuration();
        result = result * PRIME + ($serviceDuration == null ? 43 : $serviceDuration.hashCode());
        final Object $serviceComment = this.getServiceComment();
        result = result * PRIME + ($serviceComment == null ? 43 : $serviceComment.hashCode());
        final Object $useRecordId = this.getUseRecordId();
        result = result * PRIME + ($useRecordId == null ? 43 : $useRecordId.hashCode());
        final Object $useAdmId = this.getUseAdmId();
        // With all fields null the running value passes the int range at the sixth field, where
        // 1244954382*59+43 wraps to 437864549. The seventh step then gives 64204658. This is
        // ordinary int overflow and does not throw.
        result = result * PRIME + ($useAdmId == null ? 43 : $useAdmId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Every field is printed through its getter in declaration order, with nulls shown as the
        // text null.
        return "UseRecordVo(serviceDateTime=" + this.getServiceDateTime() + ", servicepkgServiceCategoryType=" + this.getServicepkgServiceCategoryType() + ", serviceName=" + this.getServiceName() + ", serviceDuration=" + this.getServiceDuration() + ", serviceComment=" + this.getServiceComment() + ", useRecordId=" + this.getUseRecordId() + ", useAdmId=" + this.getUseAdmId() + ")";
    }
}
