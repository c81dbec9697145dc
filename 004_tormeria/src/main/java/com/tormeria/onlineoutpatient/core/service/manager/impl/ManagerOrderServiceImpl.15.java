package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.vo.DrugOrderCartDto;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountReqVo;
import com.tormeria.onlineoutpatient.core.vo.dashboard.OrderListForPercentageResVo;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ReceptionCompletionVO;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ReceptionCompletionYdataVO;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ManagerOrderServiceImpl implements ManagerOrderService {

    private static final Logger log = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);

    @Autowired
    private ProjProperties projProperties;

    /**
     * Builds one x label and two percentage series per month between the request's start and end
     * times.
     */
    public BaseResponse<ReceptionCompletionVO> getReceptionAndCompletionRateMonth(OrderListForCountReqVo orderChartReqVo) {

        ReceptionCompletionVO receptionCompletionVO = new ReceptionCompletionVO();
        List<String> xdata = new ArrayList<>();
        List<ReceptionCompletionYdataVO> ydata = new ArrayList<>();
        ReceptionCompletionYdataVO orderCompletionRateYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO OrderListForPercentageYdataVO = new ReceptionCompletionYdataVO();

        List<Integer> receptionRate = new ArrayList<>();
        List<Integer> completionRate = new ArrayList<>();

        List<Integer> months = DateUtils.getMonth(orderChartReqVo.getStartTime(), orderChartReqVo.getEndTime());
        // No months gives a success response whose x and y data stay unset.
        if (CollectionUtils.isEmpty(months)) {
            return BaseResponse.success(receptionCompletionVO);
        }

        for (Integer month : months) {
            // "yyyy-" prefix of the end time followed by the month number
            String endTime = DateUtils.getLastDayOfMonth(orderChartReqVo.getEndTime().substring(0, 5)+ month);
            // Relies on endTime being "yyyy-MM-dd": "2023-03-31" becomes "2023-03-01", the first
            // day of the same month.
            String startTime = new StringBuffer(endTime).replace(8, 10,"01").toString();

            OrderListForCountReqVo orderListForCountReqVo = new OrderListForCountReqVo();
            // Each month gets its own copy so the caller's request keeps its original range.
            BeanUtils.copyProperties(orderChartReqVo, orderListForCountReqVo);

            orderListForCountReqVo.setStartTime(startTime);
            orderListForCountReqVo.setEndTime(endTime);
            orderChartReqVo.setDateType(orderChartReqVo.getDateType());

            // Times are added after the bare dates are kept, so the chart label holds dates only
            // while the query spans whole days, 00:00:00 to 23:59:59.
            orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime() + " 00:00:00");
            orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 23:59:59");
            BaseResponse<OrderListForPercentageResVo> orderCompletionRate = calculateCompleteOrderRate(orderListForCountReqVo);
            BaseResponse<OrderListForPercentageResVo> OrderListForPercentage = calculateAdmissionOrderRate(orderListForCountReqVo);

            // dataInfo is parsed as a fraction, scaled to a percent and truncated: "0.857" gives
            // 85. A null data or dataInfo throws here.
            Integer perFloat = (int) (Float.valueOf(orderCompletionRate.getData().getDataInfo()) * 100);
            Integer completFloat = (int) (Float.valueOf(OrderListForPercentage.getData().getDataInfo()) * 100);
            receptionRate.add(perFloat);
            completionRate.add(completFloat);

            xdata.add(startTime+"~" + endTime);

        }
        orderCompletionRateYdataVO.setName("接诊率").setData(completionRate);
        OrderListForPercentageYdataVO.setName("完成率").setData(receptionRate);
        ydata.add(orderCompletionRateYdataVO);
        ydata.add(OrderListForPercentageYdataVO);
        receptionCompletionVO.setXdata(xdata).setYdata(ydata);
        return BaseResponse.success(receptionCompletionVO);
    }

    @Override
    public BaseResponse<String> saveDrugRecord(DrugOrderCartDto drugOrderCartDto) {
        log.info("请求医药云添加药品到购物车接口入参:{}", JSON.toJSONString(drugOrderCartDto));
        try {
            log.info("URL=======>{},", projProperties.getSaveDrugRecord());
            String result = HttpKit.jsonPost(projProperties.getSaveDrugRecord(),
                    JSON.toJSONString(drugOrderCartDto));
            // Parsed as a raw BaseResponse, so the data type is not checked.
            BaseResponse<String> baseResponse =
                    JSONObject.toJavaObject(JSONObject.parseObject(result), BaseResponse.class);
            log.info("医药云添加药品到购物车返回值是:{} ", baseResponse.toString());
            return baseResponse;
        } catch (Exception e) {
            log.error("调用医药云接口失败{}", e.getMessage());
            // Any failure in the call or parsing yields null rather than an error response, so
            // callers must check for null.
            return null;
        }
    }

}
