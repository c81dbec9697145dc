/*
 * Carries an IM session id, an integer type and a list of card models whose element type the
 * caller chooses.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.util.List;
import lombok.Data;

/**
 * IM 卡片推送消息
 */
@Data
public class ImChatMsg<T> {

    private String sessionId;

    private Integer type;

    private List<T> modelList;
}
