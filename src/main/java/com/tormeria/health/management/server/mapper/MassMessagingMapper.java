package com.tormeria.health.management.server.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.health.management.server.entity.MassMessagingEntity;
import com.tormeria.health.management.server.vo.MassMessagingQuerVo;
import com.github.pagehelper.Page;

import org.apache.ibatis.annotations.Mapper;

/**
 * @ClassName MassMessagingMapper
 * @Description 群发消息表 Mapper 接口
 */
@Mapper
public interface MassMessagingMapper extends BaseMapper<MassMessagingEntity> {

    /**
     * 群发消息分页查询
     * @param massMessagingQuerVo
     * @return
     */
    Page<MassMessagingEntity> selectPageQureyList(MassMessagingQuerVo massMessagingQuerVo);
}
