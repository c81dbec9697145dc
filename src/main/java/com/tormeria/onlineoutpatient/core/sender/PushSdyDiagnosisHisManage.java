/*
 * Pushes an online consultation's diagnoses to the hospital HIS payment platform as one JSON POST.
 * The consultation order, the HIS department/doctor codes and the medical record are mapped into
 * an IssuedDiagnosticInfoDTO that holds one node per diagnosis name. Each node's ICD code comes
 * from ICDMapper. The caller gets a normal return only when the platform's reply passes the code
 * check at the end. Any other outcome, including a missing input, an unmatched ICD name or a
 * failed HTTP call, ends in a BusinessException.
 */
package com.tormeria.onlineoutpatient.core.sender;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.utils.HttpUtils;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.ICDMapper;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.IssuedDiagnosticInfoDTO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.IssuedDiagnosticInfoNodeDTO;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

@Service
@Component
public class PushSdyDiagnosisHisManage {

    private static final Logger log = LoggerFactory.getLogger(PushSdyDiagnosisHisManage.class);

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private ICDMapper icdMapper;

    /**
     * 诊断信息推送
     */
    public  void diagnosticInformationPush(OrderEntity orderEntity,
                                      HisDeptAndDocCodeVo hisDeptAndDocCode,
                                      PatientDynamicMedicalEntityVo entityVo,
                                           PatientEntity patientEntity)
            throws BusinessException {
        // Any null argument stops the push before any ICD lookup or HTTP call is made.
        if(orderEntity ==null || hisDeptAndDocCode ==null|| entityVo ==null || patientEntity ==null ){
            log.error("示例医院信息空");
            throw new BusinessException("信息空");
        }
        log.info("======>示例医院His诊断信息推送");
        // 流水号：HLW + 订单创建日期 + 订单x_id后5位
        String generateViewId = "HLW" + DateUtils.getDateformat(orderEntity.getXCreateTime()) + orderEntity.getXId().substring(orderEntity.getXId().length()-5);
        log.info("生成的[iOEPID、visitserial]流水号：{}", generateViewId);
        IssuedDiagnosticInfoDTO pushData = new IssuedDiagnosticInfoDTO();
        // The same generated id fills both ioePid and visitSerialNo, so repeated pushes for one
        // order send the same serial.
        pushData.setIoePid(generateViewId);
        pushData.setVisitSerialNo(generateViewId);
        pushData.setPid(orderEntity.getIdCard());
        pushData.setRegisterSn(orderEntity.getInvoiceNo());
        pushData.setStateOfIllness("");
        pushData.setDeptName(hisDeptAndDocCode.getDeptName());
        pushData.setDeptCode(hisDeptAndDocCode.getDeptCode());
        pushData.setWardName("");
        pushData.setWardCode("");
        pushData.setManageType("1");
        List<IssuedDiagnosticInfoNodeDTO> list = new ArrayList<>();

        // One diagSn, built from the medical record's x_id, is shared by every diagnosis node in
        // this push.
        String diagSn = "HLW" + entityVo.getXId();
        log.info("生成的[DiagSn]流水号：{}", diagSn);
        // The primary diagnosis holds names separated by ";". For example, "A;B;" splits into
        // ["A","B"], because String.split drops trailing empty strings, and so yields two nodes.
        String [] arry =  entityVo.getPrimaryDiagno().split(";");
        Integer i =1;
        for (String icdname :arry ) {
            List<String> namesList = new ArrayList<>();
            namesList.add(icdname);
            // Each name is looked up alone, so the query result maps to exactly one diagnosis.
            List<String> codeList = icdMapper.selctCodeByName(namesList);
            // An ambiguous lookup is only logged here. An empty one ends the push with a BusinessException.
            if (CollectionUtils.isEmpty(codeList)  || codeList.size() !=1 ){
                log.info("ICD查询异常，名称{},结果{}",namesList,codeList);
            }
            if (CollectionUtils.isEmpty(codeList)) {
                throw new BusinessException("ICD查询异常");
            }
            // When the lookup returns several codes, the first one is used and the ambiguity is
            // only logged above.
            String code = codeList.get(0);
            IssuedDiagnosticInfoNodeDTO  issuedDiagnosticInfoNodeDTO = new IssuedDiagnosticInfoNodeDTO();
            issuedDiagnosticInfoNodeDTO.setDiagSn(diagSn);
            // Ordinal numbers start at "1" and follow the order of the names in the split string.
            issuedDiagnosticInfoNodeDTO.setOrdinal(i.toString());
            issuedDiagnosticInfoNodeDTO.setDiagCode("");
            issuedDiagnosticInfoNodeDTO.setDiagName("");
            issuedDiagnosticInfoNodeDTO.setIcdCode(code);
            issuedDiagnosticInfoNodeDTO.setIcdName(icdname);
            issuedDiagnosticInfoNodeDTO.setOutCome("");
            issuedDiagnosticInfoNodeDTO.setDiagTypeCode("");
            issuedDiagnosticInfoNodeDTO.setDefiniteFlag("");
            issuedDiagnosticInfoNodeDTO.setDefiniteTime("");
            issuedDiagnosticInfoNodeDTO.setDefiniteId("");
            issuedDiagnosticInfoNodeDTO.setDefiniteName("");
            // The node's create time and creator come from the order creation time and the HIS
            // doctor, not from the current time.
            issuedDiagnosticInfoNodeDTO.setCreateTime(DateUtils.dateToFullString(orderEntity.getXCreateTime()));
            issuedDiagnosticInfoNodeDTO.setCreatorId(hisDeptAndDocCode.getDoctorCode());
            issuedDiagnosticInfoNodeDTO.setCreator(hisDeptAndDocCode.getDoctorName());
            issuedDiagnosticInfoNodeDTO.setModifyTime("");
            issuedDiagnosticInfoNodeDTO.setModifierId("");
            issuedDiagnosticInfoNodeDTO.setModifier("");
            list.add(issuedDiagnosticInfoNodeDTO);
            i++;
        }
        pushData.setIssuedDiagnosticInfoNodeDTOS(list);
        String httpResult = "";
        try {
            String url = projProperties.getSdyPayCenter() + "/patientCase/issued/diagnosticInfo";
            log.info("推送url----------->{}",url);
            log.info("=======>示例医院His诊断信息推送参数----->{}",JSON.toJSONString(pushData));
            // Sends the whole DTO as a UTF-8 JSON body to the configured pay-center base URL plus
            // the diagnosis path.
            httpResult = HttpUtils.doPost(url,JSON.toJSONString(pushData), Consts.UTF_8.name(), ContentType.APPLICATION_JSON.getMimeType());
            log.info("=======>示例医院His诊断信息推送返回结果----->{}",httpResult);
        } catch (Exception e) {
            log.error("=======>示例医院His诊断信息推送 - 获取异常",e.getMessage());
            throw new BusinessException("诊断同步医院异常");
        }
        //解析
        FrontResponse frontResponse = JSON.parseObject(httpResult,FrontResponse.class);
        // The method returns normally only when the parsed reply is present and carries a
        // non-empty code other than "0". A null reply, an empty code or the code "0" all fall
        // through to the failure below.
        if (!ObjectUtils.isEmpty(frontResponse) && !StringUtils.isEmpty(frontResponse.getCode()) && !frontResponse.getCode().equals("0")){
            log.info("=======>示例医院His诊断信息推送完成");
            return;
        }
        // When the reply's message contains the database-error text, a troubleshooting hint is
        // logged before the failure is thrown. It points to checking the patient's visit card and
        // registration.
        if (frontResponse != null && frontResponse.getMessage() != null && frontResponse.getMessage().contains("数据库异常")){
            log.info("=======>【尝试解绑就诊卡重新绑定，重新进行医生问诊，开具处方】（可能原因：就诊卡数据并清，挂号号不是该患者，挂号科室与当前科室不符）检查his患者就诊卡详情，患者就诊卡是否正确；检查挂号后是否正确");
        }
        // Every reply that did not return above, whatever its message, ends here.
        throw new BusinessException("诊断同步医院失败");
    }
}
