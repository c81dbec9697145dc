/*
 * Base Logback appender that turns ERROR events carrying an exception into alarm text and passes
 * that text to the subclass's monitor method. append filters in order: the level, then the ACTIVE
 * context property, which must be prod, then an attached throwable, then business or MVC
 * argument-mismatch exceptions, which are skipped after an info log. Events that pass are
 * formatted with the service name, the context properties minus FILE_PATTERN, the level, the time
 * and the truncated exception text. Any failure inside is reported through the appender's status
 * rather than thrown.
 */
package com.tormeria.onlineoutpatient.core.logback;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.IThrowableProxy;
import ch.qos.logback.classic.spi.LoggerContextVO;
import ch.qos.logback.classic.spi.LoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxy;
import ch.qos.logback.core.AppenderBase;

import com.tormeria.framework.utils.DateTimeUtil;
import com.tormeria.onlineoutpatient.core.utils.SpringContextUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: logback错误信息拦截
 **/
public abstract class AbstractAlarmAppender extends AppenderBase<LoggingEvent> {
    private static final Logger log = LoggerFactory.getLogger(AbstractAlarmAppender.class);

    /**
     * Six %s slots are filled in order: service name, property map, level, time, exception text
     * and stack trace.
     */
    private final static String template_offline = "服务名: %s \n当前环境: %s \n日志等级: %s \n异常时间: %s \n异常描述: %s \n异常详细信息: %s";

    @Override
    protected void append(LoggingEvent eventObject) {
        try {
            Level level = eventObject.getLevel();
            // Every level other than ERROR returns at once, before any property lookup.
            if (Level.ERROR != level) {
                return;
            }
            // 获取日志的container对象
            LoggerContextVO loggerContextVO = eventObject.getLoggerContextVO();
            IThrowableProxy proxy = eventObject.getThrowableProxy();
            // 获取KV对
            Map<String, String> propertyMap = loggerContextVO.getPropertyMap();
            final String active = propertyMap.get("ACTIVE");
            // 1.仅在prod环境进行告警
            if (StringUtils.isEmpty(active) || !active.equals("prod")) {
                return;
            }
            // 2.自定义异常不收集：代码中抛出的业务异常不进行监测============================================
            if (null == proxy) {
                return;
            }
            Throwable throwable = ((ThrowableProxy) proxy).getThrowable();
            // Any throwable whose toString contains "Exceptions" is treated as custom and skipped,
            // not only the named class.
            if (StringUtils.contains(throwable.getMessage(), "com.tormeria.onlineoutpatient.core.exception.BusinessException")
                    || throwable.toString().contains("Exceptions")) {
                log.info("自定义异常信息：{}", Arrays.toString(throwable.getStackTrace()));
                return;
            }
            // 3.mvc参数异常不做收集：把mvc参数异常过滤掉，这些错误不需要管
            if (StringUtils.contains(throwable.getMessage(), "org.springframework.web.method.annotation.MethodArgumentTypeMismatchException") ||
                    throwable.toString().contains("MethodArgumentTypeMismatchException")) {
                log.info("mvc异常信息：{}", Arrays.toString(throwable.getStackTrace()));
                return;
            }

            // 4.通过Spring环境属性获取当前节点的appCode
            String appCode = SpringContextUtil.getEnvironmentProperty("projprops.nodeAppCode");
            log.info("appCode={}",appCode);

            // 5.appCode和日志前缀拼接保证线上日志可以区分==================================================
            String name = propertyMap.get("springAppName");
            // For example, springAppName svc with appCode n1 gives svc-n1, while an empty appCode
            // leaves the name as it is.
            if (StringUtils.isNotEmpty(appCode)) {
                name = name + "-" + appCode;
            }

            // 6.过滤掉日志文件格式配置
            log.info("propertyMap过滤前={}", propertyMap);

            // A copy of the context properties without FILE_PATTERN, matched in any case, is
            // printed as the environment line.
            Map<String, String> propertyMapFilterNode = propertyMap.entrySet()
                    .stream()
                    .filter(map -> !"FILE_PATTERN".equalsIgnoreCase(map.getKey()))
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

            log.info("propertyMap过滤后={}", propertyMapFilterNode);

            // A blank name falls back to the logger context name. Exception text over 1000
            // characters is cut to 1000, and the stack-trace string is cut to its first 1888
            // characters, so a 2500-character trace keeps 1888.
            String messageText = String.format(template_offline,
                    StringUtils.isBlank(name) ? loggerContextVO.getName() : name,
                    propertyMapFilterNode,
                    eventObject.getLevel(),
                    DateTimeUtil.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"),
                    throwable.toString().length() <= 1000 ? throwable : throwable.toString().substring(0, 1000),
                    Arrays.toString(throwable.getStackTrace()).length() <= 1888 ? Arrays.toString(throwable.getStackTrace()) :
                            Arrays.toString(throwable.getStackTrace()).substring(0, 1888)
            );
            log.info("发送消息={}", messageText);
            // 7.发送告警消息
            monitor(messageText);
        } catch (Exception e) {
            // Catching here stops a failing alarm from breaking the logging call, and the error
            // goes to Logback's status manager.
            this.addError("日志报警异常，异常原因:{}", e);
        }
    }

    /**
     * 按字节长度截取字符串
     */
    private static String subStr4Byte(String str, Integer len) {
        // Bytes are counted in the platform default charset. A null string comes back unchanged,
        // and so does a string that is already within len bytes.
        String strRet = str;
        if (str != null) {
            byte[] bytes = str.getBytes();
            if (bytes.length > len) {
                // When the last byte kept would be negative, the cut moves one byte earlier, so
                // len 10 keeps 9 bytes. len must be positive here.
                if (bytes[len - 1] < 0) {
                    strRet = new String(bytes, 0, len - 1);
                } else {
                    strRet = new String(bytes, 0, len);
                }
            }
        }
        return strRet;
    }

    /**
     * 监控调用方法
     */
    protected abstract void monitor(String  messageText);

}
