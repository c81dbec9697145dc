/*
 * Collects chat history entries and picture strings for one response. Both lists start empty, so
 * they are never null, and callers append to them through add methods that filter out blank input.
 */
package com.tormeria.health.management.server.im.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.ToString;

import org.springframework.util.StringUtils;

@Getter
@ToString
@ApiModel("Im历史消息")
public class ImMessageVO {

    @ApiModelProperty("历史消息")
    private List<MsgResultVO> msgResult =  new ArrayList<>();

    @ApiModelProperty("图片消息")
    private List<String> pictureList =  new ArrayList<>();

    /**
     * Null entries are dropped, so msgResult only ever holds non-null items.
     */
    public void addMsgResultVO(MsgResultVO msgResultVO) {
        if(Objects.nonNull(msgResultVO)){
            this.msgResult.add(msgResultVO);
        }
    }
    /**
     * Spring's StringUtils.isEmpty is true for both null and "", so neither kind of value is added
     * to the list.
     */
    public void addPictureList(String picture){
        if(!StringUtils.isEmpty(picture)){
            this.pictureList.add(picture);
        }
    }
}
