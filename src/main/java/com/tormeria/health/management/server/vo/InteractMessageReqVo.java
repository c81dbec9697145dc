/*
 * Carries the body of a request that adds an interaction message between a patient and a doctor,
 * with Bean Validation constraints and Swagger descriptions on its fields. When a validator checks
 * an instance, partitionCode, appCode, content and patientId must be non-null and non-empty, and
 * doctorId and messageType must be non-null. The other five fields are optional. The accessors are
 * plain field reads and writes. equals, hashCode and toString are built from the same eleven
 * fields in the same order, so two requests are equal exactly when every field matches.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * @desc:消息新增请求参数
 */
public class InteractMessageReqVo {

    /**
     * 分区编码
     */
    @ApiModelProperty("分区编码")
    @NotEmpty(message = "分区编码不能为空")
    private String partitionCode;

    /**
     * 平台code
     */
    @ApiModelProperty("平台code")
    @NotEmpty(message = "平台code不能为空")
    private String appCode;

    /**
     * 互动交流医生关联id【互动交流医生列表id】
     */
    @ApiModelProperty("互动交流医生关联id【互动交流医生列表id】")
    private Long interactDoctorId;

    /**
     * 内容
     */
    @ApiModelProperty("内容")
    @NotEmpty(message = "内容不能为空")
    private String content;

    /**
     * 患者id
     */
    @ApiModelProperty("患者id")
    @NotEmpty(message = "患者id不能为空")
    private String patientId;

    /**
     * 医生id【医生id】
     */
    @ApiModelProperty("医生id【医生id】")
    @NotNull(message = "医生id不能为空")
    private Long doctorId;

    /**
     * 消息类型1代表提问2代表回复
     */
    @ApiModelProperty("消息类型1代表提问2代表回复")
    @NotNull(message = "消息类型不能为空")
    private Integer messageType;

    /**
     * 来源消息父id【回复时必传】
     */
    @ApiModelProperty("来源消息父id【回复时必传】")
    private Long sourceId;

    /**
     * 消息人图片
     */
    @ApiModelProperty("消息人图片")
    private String messagePersonImage;

    /**
     * 消息人名称
     */
    @ApiModelProperty("消息人名称")
    private String messagePersonName;

    /**
     * 消息人备注
     */
    @ApiModelProperty("消息人备注")
    private String messagePersonRemark;


    public String getPartitionCode() {
        return partitionCode;
    }

    public String getAppCode() {
        return appCode;
    }

    /**
     * interactDoctorId has no constraint, so a request may omit it and still pass validation.
     */
    public Long getInteractDoctorId() {
        return interactDoctorId;
    }

    public String getContent() {
        return content;
    }

    public String getPatientId() {
        return patientId;
    }

    public Long getDoctorId() {
        return doctorId;
    }

    public Integer getMessageType() {
        return messageType;
    }

    /**
     * sourceId is described as needed for replies, yet it carries no constraint and nothing in
     * this class ties it to messageType, so a request with messageType 2 and a null sourceId still
     * validates.
     */
    public Long getSourceId() {
        return sourceId;
    }

    public String getMessagePersonImage() {
        return messagePersonImage;
    }

    public String getMessagePersonName() {
        return messagePersonName;
    }

    public String getMessagePersonRemark() {
        return messagePersonRemark;
    }

    /**
     * Setters store the given value as is, with no trimming or null check; the field constraints
     * take effect only when a validator runs over the object.
     */
    public void setPartitionCode(final String partitionCode) {
        this.partitionCode = partitionCode;
    }

    public void setAppCode(final String appCode) {
        this.appCode = appCode;
    }

    public void setInteractDoctorId(final Long interactDoctorId) {
        this.interactDoctorId = interactDoctorId;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setPatientId(final String patientId) {
        this.patientId = patientId;
    }

    public void setDoctorId(final Long doctorId) {
        this.doctorId = doctorId;
    }

    public void setMessageType(final Integer messageType) {
        this.messageType = messageType;
    }

    public void setSourceId(final Long sourceId) {
        this.sourceId = sourceId;
    }

    public void setMessagePersonImage(final String messagePersonImage) {
        this.messagePersonImage = messagePersonImage;
    }

    public void setMessagePersonName(final String messagePersonName) {
        this.messagePersonName = messagePersonName;
    }

    public void setMessagePersonRemark(final String messagePersonRemark) {
        this.messagePersonRemark = messagePersonRemark;
    }

    /**
     * Compares field by field in declaration order and returns false at the first mismatch; two
     * nulls count as equal, while a null on one side only counts as unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof InteractMessageReqVo)) return false;
        final InteractMessageReqVo other = (InteractMessageReqVo) o;
        // Asking the other object's canEqual lets a subclass that overrides it refuse equality
        // with a plain instance, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$partitionCode = this.getPartitionCode();
        final Object other$partitionCode = other.getPartitionCode();
        if (this$partitionCode == null ? other$partitionCode != null : !this$partitionCode.equals(other$partitionCode))
            return false;
        final Object this$appCode = this.getAppCode();
        final Object other$appCode = other.getAppCode();
        if (this$appCode == null ? other$appCode != null : !this$appCode.equals(other$appCode)) return false;
        final Object this$interactDoctorId = this.getInteractDoctorId();
        final Object other$interactDoctorId = other.getInteractDoctorId();
        if (this$interactDoctorId == null ? other$interactDoctorId != null : !this$interactDoctorId.equals(other$interactDoctorId))
            return false;
        final Object this$content = this.getContent();
        final Object other$content = other.getContent();
        if (this$content == null ? other$content != null : !this$content.equals(other$content)) return false;
        final Object this$patientId = this.getPatientId();
        final Object other$patientId = other.getPatientId();
        if (this$patientId == null ? other$patientId != null : !this$patientId.equals(other$patientId)) return false;
        final Object this$doctorId = this.getDoctorId();
        final Object other$doctorId = other.getDoctorId();
        if (this$doctorId == null ? other$doctorId != null : !this$doctorId.equals(other$doctorId)) return false;
        final Object this$messageType = this.getMessageType();
        final Object other$messageType = other.getMessageType();
        if (this$messageType == null ? other$messageType != null : !this$messageType.equals(other$messageType))
            return false;
        final Object this$sourceId = this.getSourceId();
        final Object other$sourceId = other.getSourceId();
        if (this$sourceId == null ? other$sourceId != null : !this$sourceId.equals(other$sourceId)) return false;
        final Object this$messagePersonImage = this.getMessagePersonImage();
        final Object other$messagePersonImage = other.getMessagePersonImage();
        if (this$messagePersonImage == null ? other$messagePersonImage != null : !this$messagePersonImage.equals(other$messagePersonImage))
            return false;
        final Object this$messagePersonName = this.getMessagePersonName();
        final Object other$messagePersonName = other.getMessagePersonName();
        if (this$messagePersonName == null ? other$messagePersonName != null : !this$messagePersonName.equals(other$messagePersonName))
            return false;
        final Object this$messagePersonRemark = this.getMessagePersonRemark();
        final Object other$messagePersonRemark = other.getMessagePersonRemark();
        if (this$messagePersonRemark == null ? other$messagePersonRemark != null : !this$messagePersonRemark.equals(other$messagePersonRemark))
            return false;
        return true;
    }

    /**
     * A subclass that adds fields to equality should override this to accept only its own type, so
     * that the check in equals rejects mixed comparisons.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof InteractMessageReqVo;
    }

    /**
     * Folds each field into result as result*59 plus the field's hash, using 43 for a null field;
     * with every field null, the first step gives 1*59+43 = 102 and the second gives 102*59+43 =
     * 6061. It uses the same fields as equals, so equal requests hash alike, and int overflow
     * simply wraps.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $partitionCode = this.getPartitionCode();
        result = result * PRIME + ($partitionCode == null ? 43 : $partitionCode.hashCode());
        final Object $appCode = this.getAppCode();
        result = result * PRIME + ($appCode == null ? 43 : $appCode.hashCode());
        final Object $interactDoctorId = this.getInteractDoctorId();
        result = result * PRIME + ($interactDoctorId == null ? 43 : $interactDoctorId.hashCode());
        final Object $content = this.getContent();
        result = result * PRIME + ($content == null ? 43 : $content.hashCode());
        final Object $patientId = this.getPatientId();
        result = result * PRIME + ($patientId == null ? 43 : $patientId.hashCode());
        final Object $doctorId = this.getDoctorId();
        result = result * PRIME + ($doctorId == null ? 43 : $doctorId.hashCode());
        final Object $messageType = this.getMessageType();
        result = result * PRIME + ($messageType == null ? 43 : $messageType.hashCode());
        final Object $sourceId = this.getSourceId();
        result = result * PRIME + ($sourceId == null ? 43 : $sourceId.hashCode());
        final Object $messagePersonImage = this.getMessagePersonImage();
        result = result * PRIME + ($messagePersonImage == null ? 43 : $messagePersonImage.hashCode());
        final Object $messagePersonName = this.getMessagePersonName();
        result = result * PRIME + ($messagePersonName == null ? 43 : $messagePersonName.hashCode());
        final Object $messagePersonRemark = this.getMessagePersonRemark();
        result = result * PRIME + ($messagePersonRemark == null ? 43 : $messagePersonRemark.hashCode());
        return result;
    }

    /**
     * Prints every field, content and patientId included, so logging a request writes those values
     * out in full; null fields appear as the text null.
     */
    @Override
    public String toString() {
        return "InteractMessageReqVo(partitionCode=" + this.getPartitionCode() + ", appCode=" + this.getAppCode() + ", interactDoctorId=" + this.getInteractDoctorId() + ", content=" + this.getContent() + ", patientId=" + this.getPatientId() + ", doctorId=" + this.getDoctorId() + ", messageType=" + this.getMessageType() + ", sourceId=" + this.getSourceId() + ", messagePersonImage=" + this.getMessagePersonImage() + ", messagePersonName=" + this.getMessagePersonName() + ", messagePersonRemark=" + this.getMessagePersonRemark() + ")";
    }
}
