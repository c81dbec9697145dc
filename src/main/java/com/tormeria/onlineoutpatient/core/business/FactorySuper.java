/*
 * Resolves, per organization, which Spring bean implements a type. A subclass fixes T, and
 * get(organId) collects all beans of T, reads the FactoryConfig map named after T, looks up the
 * bean name for the organization and falls back to the default entry. getTempalteType works only
 * on a subclass declared as extending FactorySuper with a concrete type argument, because it reads
 * the first type argument of that generic superclass.
 */
package com.tormeria.onlineoutpatient.core.business;

import com.alibaba.fastjson.JSON;
import com.tormeria.onlineoutpatient.core.business.utils.SpringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * @Description 通用工厂处理类
 */

@Component
public class FactorySuper<T> {

    private static final Logger log = LoggerFactory.getLogger(FactorySuper.class);

    //注入工厂配置
    @Autowired
    FactoryConfig factoryConfig;
    //默认工厂类名
    private static final String DEFAULT_KEY = "default";

    /**
     * 获取泛型类
     * @return Class 泛型类
     */
    public Class getTempalteType(){
        @SuppressWarnings("unchecked")
        Class<T> clazz = (Class<T>) ((ParameterizedType)getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        log.info("clazz:{}"+JSON.toJSONString(clazz));
        return clazz;
    }

    /**
     * @Description 获取版本类的实例,用map指定对应的key，直接获取
     * @Param [organId]机构标识
     */
    public T get(String organId){
        T t = null;
        //获取实现该泛型的所有实例
        Map<String, T> map = SpringUtils.getApplicationContext().getBeansOfType(getTempalteType());
        log.info("map:{}"+ JSON.toJSONString(map));
        //获取配置文件中的属性
        Field field = null;
        try {
            // The field name is T's simple name in lower case, e.g. a type CreateOrder gives
            // createorder. That field must exist in FactoryConfig for the lookup below to proceed.
            field = factoryConfig.getClass().getDeclaredField(getTempalteType().getSimpleName().toLowerCase());
            // A reflective Field cannot be serialized by fastjson on Java 9+ (module access), so its name is logged.
            log.info("field:{}", field.getName());
        } catch (NoSuchFieldException e) {
            log.error("发射获取属性值异常{}",e.getMessage());
        }

        Map<String,String> config = null;
        try {
            log.info("factoryConfig:{}"+ JSON.toJSONString(factoryConfig));
            // A direct reflective read works here because the FactoryConfig fields are public.
            config = (Map)field.get(factoryConfig);
            log.info("config:{}"+ JSON.toJSONString(config));
        } catch (IllegalAccessException e) {
            log.error("反射获取属性值参数非法{}",e.getMessage());
        }
        //获取实现类名
        String key = config.get(organId);
        log.info("key:{}"+ JSON.toJSONString(key));
        // isEmpty covers both an unknown organId and a blank value. With {default=beanA,
        // 1001=beanB}, organId 1001 gives beanB and 2002 gives beanA.
        if(StringUtils.isEmpty(key)){
            key = config.get(DEFAULT_KEY);
            log.info("key:{}"+ JSON.toJSONString(key));
        }
        // Returns null when no bean of T is registered under the configured name.
        t = map.get(key);
        log.info("t:{}"+ t);
        return t;
    }

}
