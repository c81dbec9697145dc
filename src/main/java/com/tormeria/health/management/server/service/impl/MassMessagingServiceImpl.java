/*
 * Stores bulk push messages and schedules near-term ones through a RabbitMQ delay queue. An insert
 * gives the row a snowflake id, sets the delay flag to "0" when the push time is at most three
 * whole days away and "1" otherwise, saves it with pending state "0", and only for flag "0" sends
 * the id with a delay in milliseconds. Listing uses PageHelper paging, and cancelling moves a
 * pending row to state "2".
 */
package com.tormeria.health.management.server.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.framework.page.PageRequest;
import com.tormeria.framework.page.PageResult;
import com.tormeria.health.management.server.entity.MassMessagingEntity;
import com.tormeria.health.management.server.mapper.MassMessagingMapper;
import com.tormeria.health.management.server.rabbitmq.DelayedServiceMassMessagingMqUtil;
import com.tormeria.health.management.server.service.MassMessagingService;
import com.tormeria.onlineoutpatient.core.utils.SnowflakeIdWorker;
import com.tormeria.health.management.server.vo.MassMessagingQuerVo;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 群发消息(MassMessaging)表服务实现类
 */
@Service
public class MassMessagingServiceImpl extends ServiceImpl<MassMessagingMapper,MassMessagingEntity>
        implements MassMessagingService {
    private static final Logger log = LoggerFactory.getLogger(MassMessagingServiceImpl.class);

    @Autowired
    private MassMessagingMapper massMessagingMapper;

    @Autowired
    SnowflakeIdWorker snowflakeIdWorker;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    DelayedServiceMassMessagingMqUtil delayedServiceMassMessagingMqUtil;
    /**
     * 插入
     *
     * @param massMessagingEntity
     * @return
     */
    @Override
    public int insertPushMassMessaging(MassMessagingEntity massMessagingEntity) {
        //id赋值
        massMessagingEntity.setId(String.valueOf(snowflakeIdWorker.nextId()));
        //非立即的时候存入延迟队列
        long between = DateUtil.between(DateTime.now(), DateUtil.parseDateTime(massMessagingEntity.getPushTime()), DateUnit.DAY, false);
        // Hutool between with isAbs false gives signed whole days, rounded toward zero, so a push
        // time 3 days 20 hours ahead gives 3 and 4 days ahead gives 4; past times give 0 or less
        // and take the first branch. The delay stays 0 for rows flagged "1", which are not queued.
        long time = 0;
        //三天内设置定时消息
        if (between <=3){
            // Flag "0" means the row is sent to the delay queue once inserted.
            massMessagingEntity.setDelayQueue("0");
            // The delay in milliseconds until pushTime, for example a push time two hours ahead
            // gives 7,200,000. A past pushTime gives a delay of zero.
            time = Math.max(0L, DateUtil.between(DateTime.now(), DateUtil.parseDateTime(massMessagingEntity.getPushTime()), DateUnit.MS, false));
            // The message is queued after the row is inserted, so the consumer finds the record.
        }else{
            // Rows flagged "1" are only stored; this method sends them nothing.
            massMessagingEntity.setDelayQueue("1");
        }

        //创建时间赋值
        massMessagingEntity.setCreateTime(DateTime.now());
        //发送状态赋值 0：待发放；1：发放；2：取消
        massMessagingEntity.setState("0");
        //插入数据
        int insert = massMessagingMapper.insert(massMessagingEntity);
        // The queued payload is the id as a string, with the delay worked out above.
        if ("0".equals(massMessagingEntity.getDelayQueue())){
            delayedServiceMassMessagingMqUtil.senderDelayedOrderNumber(rabbitTemplate, String.valueOf(massMessagingEntity.getId()), time);
        }

        return insert;
    }

    /**
     * 分页查询列表
     *
     * @param massMessagingQuerVoPageRequest
     * @return
     */
    @Override
    public PageResult<MassMessagingEntity> getPageList(PageRequest<MassMessagingQuerVo> massMessagingQuerVoPageRequest) {
        //分页插件启动
        PageHelper.startPage(massMessagingQuerVoPageRequest.getPageNum(),massMessagingQuerVoPageRequest.getPageSize());
        //查询信息列表
        Page<MassMessagingEntity> massMessagingEntities = massMessagingMapper.selectPageQureyList(massMessagingQuerVoPageRequest.getQuery());
        //取出结果列表
        List<MassMessagingEntity> result = massMessagingEntities.getResult();

        //分页结构体
        PageResult<MassMessagingEntity> pageResult = new PageResult<>();
        //按创建时间倒序排序
        List<MassMessagingEntity> collect = result.stream()
                .sorted(Comparator.comparing(MassMessagingEntity::getCreateTime).reversed())
                .collect(Collectors.toList());
        //分页内容赋值
        pageResult.setContent(collect);
        //分页总数赋值
        pageResult.setTotal(Long.valueOf(massMessagingEntities.getTotal()).intValue());
        // Sorting runs after paging, so it orders only this page's rows, while the total is
        // PageHelper's count of all matching rows narrowed to int.
        return pageResult;
    }

    /**
     * 取消发送
     *
     * @param id
     * @return
     */
    @Override
    public int clearMassMessaging(String id) {
        //查询对象是否存在
        MassMessagingEntity massMessagingEntity = massMessagingMapper.selectById(id);
        // A missing row returns 0 and nothing is changed.
        if (BeanUtil.isEmpty(massMessagingEntity)){
            return 0;
        }
        //只有待发放状态可以取消
        if (!massMessagingEntity.getState().equals("0")){
            // Any state other than "0" returns 0, so a second cancel of the same id returns 0.
            return 0;
        }
        //赋值取消状态 2：取消
        massMessagingEntity.setState("2");
        // The loaded entity is written back with state "2", and the updated row count is returned.
        return massMessagingMapper.updateById(massMessagingEntity);
    }
}
