/*
 * Carries an article's id and title; Bean Validation rejects a null id and a null or empty title
 * when validation runs.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

@Data
@ApiModel(value = "文章信息")
public class ArticleVo {

    @ApiModelProperty(value = "文章Id")
    @NotNull(message = "文章Id不能为空")
    private Integer articleId;

    @ApiModelProperty(value = "文章标题")
    @NotEmpty(message = "文章标题不能为空")
    private String articleTitle;
}
