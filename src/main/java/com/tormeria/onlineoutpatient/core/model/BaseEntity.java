/*
 * Shared persistence base that most entities here extend to inherit the key, audit dates, version
 * and remark. Each field has an upper-case accessor pair that does the work and a lower-case pair
 * that only forwards to it. The forwarding pair is hidden from both Jackson and fastjson, so each
 * value is serialized and bound under one name.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;

/**
 * 实体公共字段：x_id（字符串主键，空时由 MyBatis-Plus 生成）、创建 / 更新时间、版本、备注。
 * 取值方法有两种写法：getXId()（主）与 getxId()（别名，委托给前者，不参与 JSON 输出），
 * 子类自己声明 xId 时两者都取子类的字段。
 */
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "x_id", type = IdType.ID_WORKER_STR)
    private String xId;

    /**
     * Nothing in this class sets these dates, so the code or database that writes the row must
     * supply them.
     */
    private Date xCreateTime;

    private Date xUpdateTime;

    private Long xVersion;

    private String xRemark;

    /**
     * The upper-case accessors are the ones subclasses override; every alias method below funnels
     * into them.
     */
    public String getXId() {
        return xId;
    }

    public void setXId(String xId) {
        this.xId = xId;
    }

    public Date getXCreateTime() {
        return xCreateTime;
    }

    public void setXCreateTime(Date xCreateTime) {
        this.xCreateTime = xCreateTime;
    }

    public Date getXUpdateTime() {
        return xUpdateTime;
    }

    public void setXUpdateTime(Date xUpdateTime) {
        this.xUpdateTime = xUpdateTime;
    }

    public Long getXVersion() {
        return xVersion;
    }

    public void setXVersion(Long xVersion) {
        this.xVersion = xVersion;
    }

    public String getXRemark() {
        return xRemark;
    }

    public void setXRemark(String xRemark) {
        this.xRemark = xRemark;
    }

    /**
     * Jackson and fastjson each read only their own markers, so both annotations are given;
     * dropping either could let that library treat this getter as an extra property.
     */
    @JsonIgnore
    @JSONField(serialize = false, deserialize = false)
    public String getxId() {
        // Calls the overridable getXId instead of reading the field, so virtual dispatch picks a
        // subclass's own getter when there is one.
        return getXId();
    }

    @JsonIgnore
    @JSONField(serialize = false, deserialize = false)
    public void setxId(String xId) {
        // Routes through setXId for the same reason, so a value set under this name lands in a
        // subclass's redeclared xId field.
        setXId(xId);
    }

    @JsonIgnore
    @JSONField(serialize = false, deserialize = false)
    public Date getxCreateTime() {
        return getXCreateTime();
    }

    @JsonIgnore
    @JSONField(serialize = false, deserialize = false)
    public void setxCreateTime(Date xCreateTime) {
        setXCreateTime(xCreateTime);
    }

    @JsonIgnore
    @JSONField(serialize = false, deserialize = false)
    public Date getxUpdateTime() {
        return getXUpdateTime();
    }

    @JsonIgnore
    @JSONField(serialize = false, deserialize = false)
    public void setxUpdateTime(Date xUpdateTime) {
        setXUpdateTime(xUpdateTime);
    }

    @JsonIgnore
    @JSONField(serialize = false, deserialize = false)
    public Long getxVersion() {
        return getXVersion();
    }

    @JsonIgnore
    @JSONField(serialize = false, deserialize = false)
    public void setxVersion(Long xVersion) {
        setXVersion(xVersion);
    }

    @JsonIgnore
    @JSONField(serialize = false, deserialize = false)
    public String getxRemark() {
        return getXRemark();
    }

    @JsonIgnore
    @JSONField(serialize = false, deserialize = false)
    public void setxRemark(String xRemark) {
        setXRemark(xRemark);
    }
}
