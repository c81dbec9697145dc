/*
 * Posts alert text to a WeChat webhook asynchronously: alarm queues a task on this instance's
 * cached thread pool, and that task builds a text-type Message and sends it with
 * MessageManager.sendMessage. The webhook URL and the pool come only from the one-argument
 * constructor.
 */
package com.tormeria.onlineoutpatient.core.logback.wx;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.onlineoutpatient.core.logback.MessageManager;
import com.tormeria.onlineoutpatient.core.logback.TextMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

public class WechatAlarm implements WxAlarmService {

	private String webHookUrl;
	private ExecutorService executor;

	public WechatAlarm() {}

	public WechatAlarm(String webHookUrl) {
		this.webHookUrl = webHookUrl;
		// 为每一个企业微信报警创建线程池
		executor = Executors.newCachedThreadPool(new CustomizableThreadFactory("wechat-thread-executor-"));
	}

	private Message buildParam(String messageText) {
		Message message = new Message();
		message.setMsgtype(MessageTypeEnum.text);
		TextMessage textMessage = new TextMessage();
		textMessage.setContent(messageText);
		// Here the text goes into TextMessage's content property rather than its text property,
		// and then becomes a JSONObject through a JSON string round trip.
		JSONObject text = JSONObject.parseObject(JSONObject.toJSONString(textMessage));
		message.setText(text);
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
				Message message = this.buildParam(messageText);
				MessageManager.sendMessage(message,webHookUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});

		// True is returned before the message is sent.
		return true;
	}

}
