/*
 * Request body for recommending an article within a visit record. The visit id, article id and
 * title carry Bean Validation constraints, which take effect only when a validator checks the
 * object; the other fields are optional text.
 */
package com.tormeria.onlineoutpatient.core.vo.recommService;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@Data
public class RecommArticleReqVO {

    /**
     * NotBlank rejects null, empty and whitespace-only ids.
     */
    @ApiModelProperty(value = "就诊记录id")
    @NotBlank(message = "就诊记录id不能为空")
    private String admId;

    /**
     * NotNull only requires a value to be present, so zero or negative ids pass.
     */
    @ApiModelProperty(value = "文章id")
    @NotNull(message = "文章id不能为空")
    private Integer articleId;

    @ApiModelProperty(value = "文章标题")
    @NotBlank(message = "文章标题不能为空")
    private String articleTitle;

    @ApiModelProperty(value = "文章摘要")
    private String articleSummary;

    @ApiModelProperty(value = "文章封面图片")
    private String articleCover;

    @ApiModelProperty(value = "文章链接")
    private String articleUrl;

    @ApiModelProperty(value = "作者名称")
    private String authorName;

    @ApiModelProperty(value = "发布时间")
    private String publishTime;

    @ApiModelProperty(value = "推荐理由")
    private String recommendReason;

    /**
     * 发送推荐的医生ID（群聊场景必填）
     */
    @ApiModelProperty(value = "发送推荐的医生ID（群聊场景必填）")
    private String senderDoctorId;
}
