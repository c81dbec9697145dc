/*
 * Posts alert text to a FeiShu webhook off the caller's thread: alarm queues a task on this
 * instance's cached thread pool, and that task builds a text message with buildParam and sends it
 * through MessageManager.sendFeiShuMessage. Only the one-argument constructor sets the URL and the
 * pool that alarm relies on.
 */
package com.tormeria.onlineoutpatient.core.logback.fs;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.onlineoutpatient.core.logback.MessageManager;
import com.tormeria.onlineoutpatient.core.logback.TextMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

public class FeiShuAlarm implements FsAlarmService {
    private static final Logger log = LoggerFactory.getLogger(FeiShuAlarm.class);

    private String webHookUrl;
    /**
     * A cached pool starts a new thread whenever all existing ones are busy.
     */
    private ExecutorService executor;
    public FeiShuAlarm() {}

    public FeiShuAlarm(String webHookUrl) {
        this.webHookUrl = webHookUrl;
        // 为每一个飞书报警创建线程池
        executor = Executors.newCachedThreadPool(new CustomizableThreadFactory("feishu-thread-executor-"));
    }

    private FeiShuMessage buildParam(String messageText) {
        FeiShuMessage message = new FeiShuMessage();
        message.setMsg_type("text");
        TextMessage textMessage = new TextMessage();
        textMessage.setText(messageText);
        // Round-tripping through a JSON string turns the TextMessage bean into a JSONObject for
        // setContent.
        JSONObject text = JSONObject.parseObject(JSONObject.toJSONString(textMessage));
        message.setContent(text);
        return message;
    }

    /**
     * 报警
     */
    @Override
    public boolean alarm(String messageText) {
        // 通过线程池异步发送消息
        executor.execute(() -> {
            try {
                FeiShuMessage message = this.buildParam(messageText);
                MessageManager.sendFeiShuMessage(message,webHookUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // True means the send was queued, not delivered; send failures are only printed.
        return true;
    }
}
