/*
 * Maps table inquiry_sensitive_word as BaseEntity's shared columns plus one word string. The
 * equality that Lombok generates also compares the inherited fields.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_sensitive_word
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_sensitive_word")
public class SensitiveWord extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String word;
}
