package com.tormeria.health.management.server.service;

import com.tormeria.health.management.server.common.exception.ServicepkgInfoException;
import com.tormeria.health.management.server.vo.AppointmentOrderDetailsResVo;
import com.tormeria.health.management.server.vo.AppointmentOrderReqVo;
import com.tormeria.health.management.server.vo.AppointmentOrderResVo;
import com.tormeria.health.management.server.vo.EndOfflineServiceOrderReqVo;
import com.tormeria.health.management.server.vo.OfflineServiceAppointmentReqVo;
import com.tormeria.health.management.server.vo.OfflineServiceOrderResVo;
import com.tormeria.health.management.server.vo.OfflineServiceResVo;
import com.tormeria.health.management.server.vo.OrderIdsReqVo;
import com.tormeria.health.management.server.vo.ReviewPassOfflineServiceReqVo;

import java.text.ParseException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * C端-立即预约服务类
 */
public interface OfflineServiceOrderService {


    /***
     * 立即预约查询
     * @param longitude 经度
     * @param latitude  纬度
     * @return 返回结果
     */
    public List<OfflineServiceResVo> getOfflineServiceAppointmentList(String longitude,String latitude)throws ParseException;

    /***
     * C端下单服务
     * @param orderReqVo 入参
     * @return 结果
     */
    public OfflineServiceOrderResVo saveOfflineServiceAppointment(OfflineServiceAppointmentReqVo orderReqVo)throws ServicepkgInfoException;

    /***
     * 线下服务预约订单
     * @param orderReqVo 入参
     * @return 结果
     */
    public AppointmentOrderResVo getOfflineServiceOrderList(AppointmentOrderReqVo orderReqVo);

    /***
     * 线下服务预约订单
     * @param orderReqVo 订单编号
     * @return 结果
     */
    public AppointmentOrderDetailsResVo getOfflineServiceOrderDetailsById(Long orderReqVo);


    /***
     * 批量删除“订单到期”和“已完成”预约订单
     * @param idsReqVo 预约id
     */
    public void deleteOfflineServiceOrderByIds(OrderIdsReqVo idsReqVo);

    /***
     * 审核通过预约订单
     * @param reqVo 预约id
     */
    public void reviewPassOfflineServiceOrderById(ReviewPassOfflineServiceReqVo reqVo);


    /***
     * 审核不通过预约订单
     * @param reqVo 预约id
     */
    public void endOfflineServiceOrderById(EndOfflineServiceOrderReqVo reqVo);

    /***
     * 导出线下服务EXCEL
     * @param idsReqVo 预约id
     */
    public void exportOfflineServiceOrderExcelByIds(String idsReqVo, HttpServletResponse response);

}
