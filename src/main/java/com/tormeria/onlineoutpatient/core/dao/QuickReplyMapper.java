package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.core.model.QuickReplyEntity;

/**
 * 快捷回复 Mapper（inquiry_quick_reply）
 */
public interface QuickReplyMapper extends BaseMapper<QuickReplyEntity> {

}
