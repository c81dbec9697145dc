/*
 * Holds one row of the inquiry_reviews table: a review of a doctor and of the app by a patient,
 * with scores, comment text, tags, display, top and default flags, and a service type. The twenty
 * fields declared first have explicit accessors and take part in equals, hashCode and toString.
 * Three more fields get their accessors from Lombok and are left out of those three methods. Three
 * pairs of alias accessors under lower-case names read and write organId, doctorId and patientId
 * through the main accessors. The alias getters are hidden from Jackson and fastjson output.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import javax.validation.constraints.Min;

/**
 * MyBatis-Plus maps this class to the inquiry_reviews table. The class extends BaseEntity, but
 * equals and hashCode below never call the superclass versions, so inherited state does not affect
 * equality.
 */
@TableName("inquiry_reviews")
public class InquiryReviewsEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

	/**
	 * 主键ID
	 */
    @TableId
	private String xId;
    /**
     * 创建时间
     */
	private java.util.Date xCreateTime;
    /**
     * 更新时间
     */
	private java.util.Date xUpdateTime;
    /**
     * 乐观锁
     */
	private Long xVersion;
    /**
     * 备用字段
     */
	private String xRemark;

	/**
	 * 机构ID
	 */
	private String organId;

	/**
	 * 医生工号
	 */
	private String doctorId;

	/**
	 * 患者ID
	 */
	private String patientId;

	/**
	 * 患者姓名
	 */
	private String patientName;

	/**
	 * 就诊号
	 */
	private String admid;

	/**
	 * 医生评价
	 */
	private String doctorComment;

	/**
	 * 医生评级
	 */
	private Integer doctorScore;

	/**
	 * APP评价
	 */
	private String appComment;

	/**
	 * APP评级
	 */
	private Integer appScore;

	/**
	 * 评价时间
	 */
	private java.util.Date commentTime;

	/**
	 * 评价标签
	 */
	private String tagsName;

	/**
	 * 是否显示（0 不显示 1 显示）
	 */
	private Integer display;

    /**
     * 是否置顶（0 不置顶 1 置顶）
     */
	private Long top;

	/**
	 * 是否是默认评价（0自定义评价 1默认评价）
	 */
	private Integer isDefault;

	/**
	 * 服务类型：1=图文，2=电话，3=视频
	 */
	@Min(value = 1, message = "服务类型最小为1")
	private Integer servType;


	public String getXId() {
		return xId;
	}

	public Date getXCreateTime() {
		return xCreateTime;
	}

	public Date getXUpdateTime() {
		return xUpdateTime;
	}

	public Long getXVersion() {
		return xVersion;
	}

	public String getXRemark() {
		return xRemark;
	}

	public String getOrganId() {
		return organId;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getPatientId() {
		return patientId;
	}

	public String getPatientName() {
		return patientName;
	}

	public String getAdmid() {
		return admid;
	}

	public String getDoctorComment() {
		return doctorComment;
	}

	/**
	 * The score is returned as stored. Nothing in this class bounds its range or rejects null.
	 */
	public Integer getDoctorScore() {
		return doctorScore;
	}

	public String getAppComment() {
		return appComment;
	}

	public Integer getAppScore() {
		return appScore;
	}

	public Date getCommentTime() {
		return commentTime;
	}

	public String getTagsName() {
		return tagsName;
	}

	public Integer getDisplay() {
		return display;
	}

	/**
	 * The top flag is held as a Long while display and isDefault are Integers. Comparisons against
	 * literals must use a matching wrapper type, for example 1L rather than 1.
	 */
	public Long getTop() {
		return top;
	}

	public Integer getIsDefault() {
		return isDefault;
	}

	public Integer getServType() {
		return servType;
	}

	public void setXId(final String xId) {
		this.xId = xId;
	}

	public void setXCreateTime(final Date xCreateTime) {
		this.xCreateTime = xCreateTime;
	}

	public void setXUpdateTime(final Date xUpdateTime) {
		this.xUpdateTime = xUpdateTime;
	}

	public void setXVersion(final Long xVersion) {
		this.xVersion = xVersion;
	}

	public void setXRemark(final String xRemark) {
		this.xRemark = xRemark;
	}

	public void setOrganId(final String organId) {
		this.organId = organId;
	}

	public void setDoctorId(final String doctorId) {
		this.doctorId = doctorId;
	}

	public void setPatientId(final String patientId) {
		this.patientId = patientId;
	}

	public void setPatientName(final String patientName) {
		this.patientName = patientName;
	}

	public void setAdmid(final String admid) {
		this.admid = admid;
	}

	public void setDoctorComment(final String doctorComment) {
		this.doctorComment = doctorComment;
	}

	public void setDoctorScore(final Integer doctorScore) {
		this.doctorScore = doctorScore;
	}

	public void setAppComment(final String appComment) {
		this.appComment = appComment;
	}

	public void setAppScore(final Integer appScore) {
		this.appScore = appScore;
	}

	public void setCommentTime(final Date commentTime) {
		this.commentTime = commentTime;
	}

	public void setTagsName(final String tagsName) {
		this.tagsName = tagsName;
	}

	public void setDisplay(final Integer display) {
		this.display = display;
	}

	public void setTop(final Long top) {
		this.top = top;
	}

	public void setIsDefault(final Integer isDefault) {
		this.isDefault = isDefault;
	}

	public void setServType(final Integer servType) {
		this.servType = servType;
	}

	/**
	 * Covers only the twenty fields with explicit accessors. appCode, doctorName and telphone are
	 * not compared, so two reviews that differ only in those fields are equal.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof InquiryReviewsEntity)) return false;
		final InquiryReviewsEntity other = (InquiryReviewsEntity) o;
		// The canEqual call keeps equality symmetric when a subclass narrows canEqual.
		if (!other.canEqual((Object) this)) return false;
		final Object this$xId = this.getXId();
		final Object other$xId = other.getXId();
		// Two nulls count as equal here, so two unsaved reviews with no xId can still be equal if
		// all other compared fields match.
		if (this$xId == null ? other$xId != null : !this$xId.equals(other$xId)) return false;
		final Object this$xCreateTime = this.getXCreateTime();
		final Object other$xCreateTime = other.getXCreateTime();
		if (this$xCreateTime == null ? other$xCreateTime != null : !this$xCreateTime.equals(other$xCreateTime))
			return false;
		final Object this$xUpdateTime = this.getXUpdateTime();
		final Object other$xUpdateTime = other.getXUpdateTime();
		if (this$xUpdateTime == null ? other$xUpdateTime != null : !this$xUpdateTime.equals(other$xUpdateTime))
			return false;
		final Object this$xVersion = this.getXVersion();
		final Object other$xVersion = other.getXVersion();
		if (this$xVersion == null ? other$xVersion != null : !this$xVersion.equals(other$xVersion)) return false;
		final Object this$xRemark = this.getXRemark();
		final Object other$xRemark = other.getXRemark();
		if (this$xRemark == null ? other$xRemark != null : !this$xRemark.equals(other$xRemark)) return false;
		final Object this$organId = this.getOrganId();
		final Object other$organId = other.getOrganId();
		if (this$organId == null ? other$organId != null : !this$organId.equals(other$organId)) return false;
		final Object this$doctorId = this.getDoctorId();
		final Object other$doctorId = other.getDoctorId();
		if (this$doctorId == null ? other$doctorId != null : !this$doctorId.equals(other$doctorId)) return false;
		final Object this$patientId = this.getPatientId();
		final Object other$patientId = other.getPatientId();
		if (this$patientId == null ? other$patientId != null : !this$patientId.equals(other$patientId)) return false;
		final Object this$patientName = this.getPatientName();
		final Object other$patientName = other.getPatientName();
		if (this$patientName == null ? other$patientName != null : !this$patientName.equals(other$patientName))
			return false;
		final Object this$admid = this.getAdmid();
		final Object other$admid = other.getAdmid();
		if (this$admid == null ? other$admid != null : !this$admid.equals(other$admid)) return false;
		final Object this$doctorComment = this.getDoctorComment();
		final Object other$doctorComment = other.getDoctorComment();
		if (this$doctorComment == null ? other$doctorComment != null : !this$doctorComment.equals(other$doctorComment))
			return false;
		final Object this$doctorScore = this.getDoctorScore();
		final Object other$doctorScore = other.getDoctorScore();
		// Integer.equals compares values, so two scores of 5 match even when they are different
		// boxed instances, unlike ==.
		if (this$doctorScore == null ? other$doctorScore != null : !this$doctorScore.equals(other$doctorScore))
			return false;
		final Object this$appComment = this.getAppComment();
		final Object other$appComment = other.getAppComment();
		if (this$appComment == null ? other$appComment != null : !this$appComment.equals(other$appComment))
			return false;
		final Object this$appScore = this.getAppScore();
		final Object other$appScore = other.getAppScore();
		if (this$appScore == null ? other$appScore != null : !this$appScore.equals(other$appScore)) return false;
		final Object this$commentTime = this.getCommentTime();
		final Object other$commentTime = other.getCommentTime();
		// commentTime is compared by Date.equals, which uses the exact millisecond value.
		if (this$commentTime == null ? other$commentTime != null : !this$commentTime.equals(other$commentTime))
			return false;
		final Object this$tagsName = this.getTagsName();
		final Object other$tagsName = other.getTagsName();
		if (this$tagsName == null ? other$tagsName != null : !this$tagsName.equals(other$tagsName)) return false;
		final Object this$display = this.getDisplay();
		final Object other$display = other.getDisplay();
		if (this$display == null ? other$display != null : !this$display.equals(other$display)) return false;
		final Object this$top = this.getTop();
		final Object other$top = other.getTop();
		if (this$top == null ? other$top != null : !this$top.equals(other$top)) return false;
		final Object this$isDefault = this.getIsDefault();
		final Object other$isDefault = other.getIsDefault();
		if (this$isDefault == null ? other$isDefault != null : !this$isDefault.equals(other$isDefault)) return false;
		final Object this$servType = this.getServType();
		final Object other$servType = other.getServType();
		if (this$servType == null ? other$servType != null : !this$servType.equals(other$servType)) return false;
		return true;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof InquiryReviewsEntity;
	}

	/**
	 * Built from the same twenty fields as equals, so appCode, doctorName, telphone and BaseEntity
	 * state never change the hash. Each step is result*59 plus the field's hash, or 43 when the
	 * field is null. For example, with xId "a", whose String hash is 97, the first step gives
	 * 1*59+97 = 156.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $xId = this.getXId();
		result = result * PRIME + ($xId == null ? 43 : $xId.hashCode());
		final Object $xCreateTime = this.getXCreateTime();
		result = result * PRIME + ($xCreateTime == null ? 43 : $xCreateTime.hashCode());
		final Object $xUpdateTime = this.getXUpdateTime();
		result = result * PRIME + ($xUpdateTime == null ? 43 : $xUpdateTime.hashCode());
		final Object $xVersion = this.getXVersion();
		result = result * PRIME + ($xVersion == null ? 43 : $xVersion.hashCode());
		final Object $xRemark = this.getXRemark();
		result = result * PRIME + ($xRemark == null ? 43 : $xRemark.hashCode());
		final Object $organId = this.getOrganId();
		result = result * PRIME + ($organId == null ? 43 : $organId.hashCode());
		final Object $doctorId = this.getDoctorId();
		result = result * PRIME + ($doctorId == null ? 43 : $doctorId.hashCode());
		final Object $patientId = this.getPatientId();
		result = result * PRIME + ($patientId == null ? 43 : $patientId.hashCode());
		final Object $patientName = this.getPatientName();
		result = result * PRIME + ($patientName == null ? 43 : $patientName.hashCode());
		final Object $admid = this.getAdmid();
		result = result * PRIME + ($admid == null ? 43 : $admid.hashCode());
		final Object $doctorComment = this.getDoctorComment();
		result = result * PRIME + ($doctorComment == null ? 43 : $doctorComment.hashCode());
		final Object $doctorScore = this.getDoctorScore();
		result = result * PRIME + ($doctorScore == null ? 43 : $doctorScore.hashCode());
		final Object $appComment = this.getAppComment();
		result = result * PRIME + ($appComment == null ? 43 : $appComment.hashCode());
		final Object $appScore = this.getAppScore();
		result = result * PRIME + ($appScore == null ? 43 : $appScore.hashCode());
		final Object $commentTime = this.getCommentTime();
		result = result * PRIME + ($commentTime == null ? 43 : $commentTime.hashCode());
		final Object $tagsName = this.getTagsName();
		result = result * PRIME + ($tagsName == null ? 43 : $tagsName.hashCode());
		final Object $display = this.getDisplay();
		result = result * PRIME + ($display == null ? 43 : $display.hashCode());
		final Object $top = this.getTop();
		result = result * PRIME + ($top == null ? 43 : $top.hashCode());
		final Object $isDefault = this.getIsDefault();
		result = result * PRIME + ($isDefault == null ? 43 : $isDefault.hashCode());
		final Object $servType = this.getServType();
		result = result * PRIME + ($servType == null ? 43 : $servType.hashCode());
		return result;
	}

	/**
	 * Lists the twenty compared fields only. The three Lombok fields and anything from BaseEntity
	 * are absent from the output, and patientName appears in plain form.
	 */
	@Override
	public String toString() {
		return "InquiryReviewsEntity(xId=" + this.getXId() + ", xCreateTime=" + this.getXCreateTime() + ", xUpdateTime=" + this.getXUpdateTime() + ", xVersion=" + this.getXVersion() + ", xRemark=" + this.getXRemark() + ", organId=" + this.getOrganId() + ", doctorId=" + this.getDoctorId() + ", patientId=" + this.getPatientId() + ", patientName=" + this.getPatientName() + ", admid=" + this.getAdmid() + ", doctorComment=" + this.getDoctorComment() + ", doctorScore=" + this.getDoctorScore() + ", appComment=" + this.getAppComment() + ", appScore=" + this.getAppScore() + ", commentTime=" + this.getCommentTime() + ", tagsName=" + this.getTagsName() + ", display=" + this.getDisplay() + ", top=" + this.getTop() + ", isDefault=" + this.getIsDefault() + ", servType=" + this.getServType() + ")";
	}

	/**
	 * 应用编码
	 */
	@lombok.Getter
	@lombok.Setter
	private String appCode;

	/**
	 * 医生姓名
	 */
	@lombok.Getter
	@lombok.Setter
	private String doctorName;

	/**
	 * 患者手机号
	 */
	@lombok.Getter
	@lombok.Setter
	private String telphone;

	/**
	 * organId 的别名（机构 id）
	 */
	@com.fasterxml.jackson.annotation.JsonIgnore
	@com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
	public String getOrganid() {
		// Reads through getOrganId, so this getter and the main one always return the same value.
		// The two annotations keep the lower-case property out of Jackson and fastjson output, so
		// organId appears only once there.
		return getOrganId();
	}

	public void setOrganid(final String organid) {
		// Writes through setOrganId. Setting the value by either name changes the same field and
		// thus the object's equals and hashCode.
		setOrganId(organid);
	}

	/**
	 * doctorId 的别名（医生 id）
	 */
	@com.fasterxml.jackson.annotation.JsonIgnore
	@com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
	public String getDocid() {
		// Returns the same value as getDoctorId. It is hidden from JSON output the same way as
		// getOrganid.
		return getDoctorId();
	}

	public void setDocid(final String docid) {
		// Delegates to setDoctorId, so the last write by either name wins.
		setDoctorId(docid);
	}

	/**
	 * patientId 的别名（患者 id）
	 */
	@com.fasterxml.jackson.annotation.JsonIgnore
	@com.alibaba.fastjson.annotation.JSONField(serialize = false, deserialize = false)
	public String getPatientid() {
		// Reads the patientId field through getPatientId. The annotations keep it out of
		// serialized output.
		return getPatientId();
	}

	public void setPatientid(final String patientid) {
		// Delegates to setPatientId, so patientid and patientId always name one value.
		setPatientId(patientid);
	}
}
