package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.AutoReplyMessagesEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * 自动回复消息表Mapper
 *
 */
@Mapper
public interface AutoReplyMessagesMapper extends BaseMapper<AutoReplyMessagesEntity> {

}
