package com.tormeria.health.management.server.util;

import org.springframework.stereotype.Component;

/**
 * 用户信息查询工具（推送服务注入使用）
 */
@Component
public class GetUserInfoUtil {
}
