/*
 * Logs every call to a public method of any type in core.api or its subpackages. Before the call
 * it writes the ApiOperation description, method name, URL, client address, HTTP method and
 * arguments. After a normal return it writes the result as JSON and the elapsed milliseconds. The
 * duration comes from the time field, which doBefore sets and doAfterReturning reads, so the two
 * advices work as a pair. A call that throws gets no end entry.
 */
package com.tormeria.onlineoutpatient.core.aspect;

import com.alibaba.fastjson.JSON;

import io.swagger.annotations.ApiOperation;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Order(5)
@Aspect
@Component
public class LogAspect {

	private static final Logger log = LoggerFactory.getLogger(LogAspect.class);
	/**
	 * The double dot matches core.api and all its subpackages, and the star patterns match any
	 * type, any method name and any argument list.
	 */
	@Pointcut("execution(public * com.tormeria.onlineoutpatient.core.api..*.*(..))")
	public void LogAspect() {
	}

	Long time = 0L;

	@Before("LogAspect()")
	public void doBefore(JoinPoint joinPoint) throws Throwable {
		time = System.currentTimeMillis();
		// Assumes the intercepted call runs on a thread bound to an HTTP request, since the
		// request attributes are taken from that thread.
		ServletRequestAttributes attributes = (ServletRequestAttributes)RequestContextHolder.getRequestAttributes();
		// 记录下请求内容
		HttpServletRequest request = attributes.getRequest();
		/**
		 * 此处为swagger记录请求日志
		 */
		// 获取注解方法
		Method targetMethod=((MethodSignature) joinPoint.getSignature()).getMethod();
		// 通过反射拿到实际实现
		Method realMethod = joinPoint.getTarget().getClass().getDeclaredMethod(
				joinPoint.getSignature().getName(), targetMethod.getParameterTypes());
		// 取出注解上的属性（无 @ApiOperation 的接口描述为空）
		ApiOperation apiOperation = realMethod.getAnnotation(ApiOperation.class);
		// The arguments are first joined by Arrays.toString and that text is then JSON-encoded.
		// Each argument therefore shows as its toString output inside one quoted string, not as
		// JSON fields.
		log.info("请求开始===方法描述:{},\n请求方法:{},\n请求地址:{},\n请求ip:{},\n请求类型:{},\n请求参数:{}", apiOperation == null ? "" : apiOperation.value(),
				joinPoint.getSignature().getName(),
				request.getRequestURL().toString(),
				request.getRemoteAddr(), request.getMethod(), JSON.toJSONString(Arrays.toString(joinPoint.getArgs())));
	}

	/**
	 * 在切点之后织入
	 * @throws Throwable
	 */
	@AfterReturning(returning = "ret", pointcut = "LogAspect()")
	public void doAfterReturning(Object ret) throws Throwable {
		log.info("请求结束===返回值==>{}",JSON.toJSONString(ret));
		// Subtracts the start stored by doBefore; the JSON form of the Long is just the number of
		// milliseconds.
		log.info("=======请求接口所需时间====>{}",(JSON.toJSONString(System.currentTimeMillis() - time)));
	}

}
