package com.tormeria.onlineoutpatient.core.service;

import com.baomidou.mybatisplus.extension.service.IService;

/**
 * @Description 通用的服务层接口
 */
public interface BaseService<T> extends IService<T> {
}
