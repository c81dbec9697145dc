/*
 * MyBatis-Plus mapper for payment bill records. Besides BaseMapper CRUD, it lists bills by the
 * fields of a RequestBusinessBillVo, fetches one by order sequence and lists bill summaries for a
 * date.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.vo.pay.RequestBusinessBillVo;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.vo.PayBillResVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 支付单据账单对账文件
 */
@Mapper
public interface ServicePayBillMapper extends BaseMapper<ServicePayBillEntity> {
    List<ServicePayBillEntity> selectBillList(RequestBusinessBillVo requestBusinessBillVo);

    ServicePayBillEntity selectByOrderSeq(@Param("orderSeq")String orderSeq);

    /**
     * The Java name monthFirst is bound as date, the name the statement uses.
     */
    List<PayBillResVo> getBillByDate(@Param("date") String monthFirst);

}
