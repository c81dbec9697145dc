/*
 * Logback appender base that turns ERROR events into alert text and passes it to the subclass's
 * monitor method. append drops an event if it is not ERROR, if the context property ACTIVE is not
 * prod, if it has no throwable, or if its exception text marks it as a business exception or an
 * MVC argument type mismatch. It then builds a message from the context properties and the capped
 * exception and stack-trace text. Any exception along the way is reported through the appender's
 * own addError and not thrown back into the logging call.
 */
package com.tormeria.onlineoutpatient.core.logback;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.IThrowableProxy;
import ch.qos.logback.classic.spi.LoggerContextVO;
import ch.qos.logback.classic.spi.LoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxy;
import ch.qos.logback.core.AppenderBase;

import com.tormeria.framework.utils.DateTimeUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 自定义appender 出现error时发送报警消息
 */
public abstract  class  AbstractAlarmAppender extends AppenderBase<LoggingEvent> {

    /**
     * This logger logs at INFO, so its events come back to append and leave at the level check.
     */
    private static final Logger log = LoggerFactory.getLogger(AbstractAlarmAppender.class);

    /**
     * Six %s slots, filled in order by the arguments at the String.format call.
     */
    private static final String template_offline = "服务名: %s \n" +
            "当前环境: %s \n" +
            "日志等级: %s \n" +
            "异常时间: %s \n" +
            "异常描述: %s \n" +
            "异常详细信息: %s";

    @Override
    protected void append(LoggingEvent eventObject) {
        try {
            //获取日志级别对象
            Level level = eventObject.getLevel();
            //如果日志级别不是ERROR 那么直接返回
            if (!(Level.ERROR == level)) {
                return;
            }
            //获取日志信息
            LoggerContextVO loggerContextVO = eventObject.getLoggerContextVO();
            //获取日志异常代理对象
            IThrowableProxy proxy = eventObject.getThrowableProxy();
            Map<String, String> propertyMap = loggerContextVO.getPropertyMap();
            //获取配置文件中配置的环境变量ACTIVE 只在生产环境报警
            String active = propertyMap.get("ACTIVE");
            // Alerts only when ACTIVE is exactly prod. A missing or empty value returns too.
            if (StringUtils.isEmpty(active) || !active.equals("prod") ) {
                return;
            }
            if (null == proxy) {
                return;
            }
            //获取具体的运行期异常信息
            Throwable t;
            // Assumes the proxy is a ThrowableProxy. Any other implementation throws
            // ClassCastException, which the catch below reports.
            t = ((ThrowableProxy) proxy).getThrowable();
            String exceptionDesc;
            // Caps the description at 1000 characters. For example, a 1500-character toString
            // keeps its first 1000.
            if (t.toString().length() <= 1000) {
                exceptionDesc = t.toString();
            }else{
                exceptionDesc = t.toString().substring(0, 1000);
            }
            // The class name is sought in the capped text, but Exceptions is sought in the full
            // toString. A match is logged at INFO and not alerted.
            if (exceptionDesc.contains("com.tormeria.onlineoutpatient.core.exception.BusinessException")
                    || t.toString().contains("Exceptions")) {
                log.info("自定义异常信息：{}",Arrays.toString(t.getStackTrace()));
                return;
            }

            // getMessage is checked for null first because a Throwable's message may be null.
            if ((t.getMessage() != null && t.getMessage().contains("org.springframework.web.method.annotation.MethodArgumentTypeMismatchException")) || t.toString().contains("MethodArgumentTypeMismatchException")) {
                log.info("mvc异常信息：{}",Arrays.toString(t.getStackTrace()));
                return;
            }
            String name = propertyMap.get("springAppName");
            //将异常信息封装成消息文本

            log.info("propertyMap过滤前={}",propertyMap);

            // Removes the FILE_PATTERN entry, ignoring case. Collectors.toMap throws
            // NullPointerException on a null value, which would end in the catch.
            Map<String, String> filterMap = propertyMap.entrySet().stream().filter(map -> !"FILE_PATTERN".equalsIgnoreCase(map.getKey()))
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

            log.info("propertyMap过滤后={}",filterMap);


            // The name falls back to the logger context name when springAppName is blank. The
            // second slot receives the filtered property map. The description slot gets the
            // Throwable itself when its text has at most 1000 characters. The stack trace is cut
            // at 1888 characters.
            String messageText = String.format(template_offline,StringUtils.isBlank(name) ? loggerContextVO.getName() : name,filterMap, eventObject.getLevel(),
                    DateTimeUtil.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"),t.toString().length() <= 1000 ? t : t.toString().substring(0, 1000),
                    Arrays.toString(t.getStackTrace()).length() <= 1888 ? Arrays.toString(t.getStackTrace()) : Arrays.toString(t.getStackTrace()).substring(0, 1888));

            log.info("发送消息={}",messageText);
            monitor(messageText);
        } catch (Exception e) {
            // Sends the failure to Logback's status system so the caller's log statement never
            // fails.
            addError("日志报警异常，异常原因:{}", e);
        }

    }

    /**
     * Cuts text to at most maxBytes bytes in the platform default charset. If the last kept byte
     * is negative, it keeps one byte fewer: with maxBytes 4, that gives 3 bytes. Null text comes
     * back unchanged.
     */
    private static String subStr4Byte(String text, Integer maxBytes) {
        String strRet = text;
        if (text != null) {
            byte[] bt = text.getBytes();
            if (bt.length > maxBytes) {
                if (bt[maxBytes - 1] < 0) {
                    strRet = new String(bt, 0, maxBytes - 1);
                } else {
                    strRet = new String(bt, 0, maxBytes);
                }
            }
        }
        return strRet;
    }

    /**
     * 监控
     * @param messageText
     */
    protected abstract void monitor(String messageText);
}
