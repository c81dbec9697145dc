package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.InteractMessage;
import com.tormeria.health.management.server.vo.InteractMessageListReqVo;
import com.tormeria.health.management.server.vo.InteractMessageResVo;

import java.util.List;

/**
 * @ClassName InteractMessageMapper
 * @Description 消息表 Mapper 接口
 */
public interface InteractMessageMapper extends BaseMapper<InteractMessage> {

    /**
     * 查询消息
     *
     * @param interactMessageListReqVo
     * @return List<InteractMessageResVo>
     */
    List<InteractMessageResVo> viewMessage(InteractMessageListReqVo interactMessageListReqVo);
}
