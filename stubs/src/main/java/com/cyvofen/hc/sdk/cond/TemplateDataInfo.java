// Stand-in for the outside library com.cyvofen.hc.sdk (health-card platform SDK jar): only the members this project calls.
package com.cyvofen.hc.sdk.cond;

import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 模板消息中一项的值与颜色
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TemplateDataInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;

    private String color;
}
