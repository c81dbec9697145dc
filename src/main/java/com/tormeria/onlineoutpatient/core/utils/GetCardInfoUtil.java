/*
 * Looks up a patient's card details through CardServiceApi by one of four keys: a prepared
 * request, a patient id, a PMI card number, or a card id. Each public method returns the card
 * object or null. Remote exceptions are caught and logged, and null response data also yields
 * null, so callers must check for null rather than handle exceptions. getCardDetailById only
 * builds a request and delegates to getCardDetail.
 */
package com.tormeria.onlineoutpatient.core.utils;

import com.tormeria.card.common.CardServiceApi;
import com.tormeria.card.common.vo.CardDetailsInfoReqVO;
import com.tormeria.card.common.vo.CardDetailsInfoRespVO;
import com.tormeria.framework.response.BaseResponse;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GetCardInfoUtil {
    private static final Logger log = LoggerFactory.getLogger(GetCardInfoUtil.class);
    @Autowired
    private CardServiceApi cardServiceApi;

    /**
     * 根据cardId和channelCode 获取就诊人详情
     * @param cardDetailsInfoReqVO
     * @return
     */
    public CardDetailsInfoRespVO getCardDetail(CardDetailsInfoReqVO cardDetailsInfoReqVO){
        // A null response makes getData throw NullPointerException. The catch block turns that
        // into a null return, the same result as null data.
        try {
            // 此接口无请求到response
            BaseResponse<CardDetailsInfoRespVO> cardBaseResponse = cardServiceApi.getCardDetail(cardDetailsInfoReqVO);
            // 此接口请求到response，但是response的data为空，服务异常
            if (null == cardBaseResponse.getData()){
                log.error("【卡类型名称查询】 buildPayItemDatasRespVO -> cardService请求数据异常");
                return null;
            }
            // 请求到cardService服务有数据返回，解析数据
            CardDetailsInfoRespVO cardDetailsInfoRespVO = cardBaseResponse.getData();
            log.info("【卡类型名称查询】buildPayItemDatasRespVO -> "+ cardDetailsInfoRespVO);

            return cardDetailsInfoRespVO;
        }catch (Exception e){
            log.error("【卡类型名称查询】buildPayItemDatasRespVO -> cardService请求出错",e);
            return null;
        }
    }

    /**
     * 根据就诊人id paitentId 获取就诊人详情
     * @param paitentId
     * @return
     */
    public CardDetailsInfoRespVO getCardDetailBypaitentId(String paitentId){
        // Has the same contract as getCardDetail: the card when data is present, otherwise null
        // with an error log.
        try {
            // 此接口无请求到response
            BaseResponse<CardDetailsInfoRespVO> cardBaseResponse = cardServiceApi.findByPatientId(paitentId);
            // 此接口请求到response，但是response的data为空，服务异常
            if (null == cardBaseResponse.getData()){
                log.error("【通过paitentId获取卡信息】 findByPatientId -> cardService请求无响应");
                return null;
            }
            // 请求到cardService服务有数据返回，解析数据
            CardDetailsInfoRespVO cardDetailsInfoRespVO = cardBaseResponse.getData();
            if (null == cardDetailsInfoRespVO){
                log.error("【通过paitentId获取卡信息】  findByPatientId -> cardService请求数据异常");
                return null;
            }
            log.info("【通过paitentId获取卡信息】  findByPatientId -> "+ cardDetailsInfoRespVO);
            return cardDetailsInfoRespVO;
        }catch (Exception e){
            log.error("【通过paitentId获取卡信息】调用cardService -> cardService请求出错",e);
            return null;
        }
    }

    /**
     * 根据pmi 获取就诊人详情
     * @param pmi
     * @return
     */
    public CardDetailsInfoRespVO getCardDetailByPMI(String pmi){
        // The PMI goes into the request's card number field, and the service answers with a list
        // of cards rather than a single one.
        try {
            CardDetailsInfoReqVO cardDetailsInfoReqVO = new CardDetailsInfoReqVO();
            cardDetailsInfoReqVO.setCardNo(pmi);
            // 此接口无请求到response
            BaseResponse<List<CardDetailsInfoRespVO>> cardBaseResponse = cardServiceApi.getCardDetailByPmi(cardDetailsInfoReqVO);
            // 此接口请求到response，但是response的data为空，服务异常
            if (null == cardBaseResponse.getData()){
                log.error("【通过paitentId获取卡信息】 getCardDetailByPmi -> cardService请求无响应");
                return null;
            }
            // 请求到cardService服务有数据返回，解析数据
            if(cardBaseResponse.getData().size() == 0){
                log.error("【通过paitentId获取卡信息】  getCardDetailByPmi -> cardService请求数据异常");
                return null;
            }
            //取列表最后一条
            CardDetailsInfoRespVO cardDetailsInfoRespVO = cardBaseResponse.getData().get(cardBaseResponse.getData().size() - 1);
            // The last list element is returned, so with three entries index 2 is chosen. An empty
            // or null list has already returned null above.
            log.info("【通过paitentId获取卡信息】  getCardDetailByPmi -> "+ cardDetailsInfoRespVO);
            return cardDetailsInfoRespVO;
        }catch (Exception e){
            log.error("【通过paitentId获取卡信息】调用cardService -> cardService请求出错",e);
            return null;
        }
    }

    /**
     * Sets the channel code to "app" and passes the card id through getCardDetail. That method
     * catches remote exceptions, so this also returns null when the lookup fails.
     */
    public CardDetailsInfoRespVO  getCardDetailById(String cardId){
        CardDetailsInfoReqVO cardDetailsInfoReqVO = new CardDetailsInfoReqVO();
        cardDetailsInfoReqVO.setCardId(cardId);
        cardDetailsInfoReqVO.setChannelCode("app");
        CardDetailsInfoRespVO  respVO = this.getCardDetail(cardDetailsInfoReqVO);
        return respVO;
    }

}
