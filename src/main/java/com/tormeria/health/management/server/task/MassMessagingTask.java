/*
 * Every day at 10:00, 14:00 and 16:00, this scheduler reads mass messages that are still in state
 * 0 and flagged for the delay queue. Each one whose push time is at most three days away, or
 * already past, goes to a RabbitMQ delayed sender keyed by its id. Its delay_queue flag is then
 * cleared and written back so later runs skip it. Records farther out are left for a later run.
 */
package com.tormeria.health.management.server.task;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.health.management.server.entity.MassMessagingEntity;
import com.tormeria.health.management.server.mapper.MassMessagingMapper;
import com.tormeria.health.management.server.rabbitmq.DelayedServiceMassMessagingMqUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class MassMessagingTask {

    private static final Logger log = LoggerFactory.getLogger(MassMessagingTask.class);

    @Autowired
    private MassMessagingMapper massMessagingMapper;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    DelayedServiceMassMessagingMqUtil delayedServiceMassMessagingMqUtil;

    /**
     * 群发消息,10点,14点,16点 定时推送检查
     * 查询出所有延迟=1的,推送时间与现在相差3天以内的推入延迟队列,然后把延迟队列状态改变
     */
    @Scheduled(cron = "0 0 10,14,16 * * ?")
    public void timedGroupMessage(){
        // 延时推送：
        //    0  无需进入队列
        //    1  需要进入队列
        QueryWrapper<MassMessagingEntity> massMessagingEntityQueryWrapper = new QueryWrapper<>();
        massMessagingEntityQueryWrapper.eq("state","0");
        massMessagingEntityQueryWrapper.eq("delay_queue","1");
        List<MassMessagingEntity> massMessagingEntities = massMessagingMapper.selectList(massMessagingEntityQueryWrapper);
        if(massMessagingEntities.size()==0){
            // 没有需要加入队列的
            return;
        }

        for (MassMessagingEntity massMessagingEntity : massMessagingEntities) {
            // Passing now first with isAbsolute false makes the day count signed: positive when
            // the push time is ahead, negative once it has passed.
            long between = DateUtil.between(DateTime.now(),
                    DateUtil.parseDateTime(massMessagingEntity.getPushTime()), DateUnit.DAY, false);
            // DateUtil.between gives a whole-day difference, so 3 days 23 hours counts as
            // 3 and passes, and a push time already in the past passes too.
            if(between <=3){
                // The flag changes only in memory here and reaches the database through updateById
                // below, after the send. If the send throws, the loop stops and this record stays
                // flagged for the next run.
                massMessagingEntity.setDelayQueue("0");
                // 推入队列：相距时间
                long time = Math.max(0L, DateUtil.between(DateTime.now(),
                        DateUtil.parseDateTime(massMessagingEntity.getPushTime()), DateUnit.MS, false));
                // The delay is the gap in milliseconds to the push time, or 0 once it has passed,
                // e.g. 2 days ahead gives 172800000.
                delayedServiceMassMessagingMqUtil.senderDelayedOrderNumber(rabbitTemplate, String.valueOf(massMessagingEntity.getId()), time);
            }
            // This runs for every fetched record, so a message more than three days out is written
            // back unchanged with delay_queue still 1 and is checked again at the next scheduled
            // time.
            massMessagingMapper.updateById(massMessagingEntity);
        }

    }

}
