package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.onlineoutpatient.common.dto.iminform.AdmissionInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.MessageInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.PersonImInformReq;
import com.tormeria.onlineoutpatient.common.dto.iminform.Text;
import com.tormeria.onlineoutpatient.core.common.constants.IMInformConstants;
import com.tormeria.onlineoutpatient.core.dao.MedicalAdmissionRefMapper;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.utils.B64ImgReplacedElementFactory;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.OSSClientUtil;
import com.tormeria.onlineoutpatient.core.vo.DrugReqDto;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.dto.FastCreateOrderDto;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkCaseHistory;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import freemarker.cache.StringTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.xhtmlrenderer.layout.SharedContext;
import org.xhtmlrenderer.pdf.ITextOutputDevice;
import org.xhtmlrenderer.pdf.ITextRenderer;
import org.xhtmlrenderer.pdf.ITextUserAgent;

@Service
public class IMInformServiceImpl implements IMInformService {

    private static final Logger log = LoggerFactory.getLogger(IMInformServiceImpl.class);

    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;

    @Override
    public void zkbgIMpushDrugCard(String admId, String status) {
        // Expects exactly one row per admission; a missing row makes the next line throw, and an
        // empty drug list makes get(0) below throw.
        MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>().lambda().eq(MedicalAdmissionRefEntity::getAdmissionId, admId));
        String drugs = medicalAdmissionRefEntity.getDrugs();
        List<DrugReqDto> drugReqDtos = JSON.parseArray(drugs, DrugReqDto.class);
        // The total is price × quantity summed over all drugs, e.g. 12.5×2 + 3×4 = 37.0. It is a
        // double, so sums may carry binary rounding digits in the card. A non-numeric price or
        // count throws NumberFormatException.
        Double sum = drugReqDtos.stream().mapToDouble(v -> Double.parseDouble(v.getPrice()) * Double.parseDouble(v.getMedNumber())).sum();
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        // 交互参数
        List<MessageInfo> messageInfos = new ArrayList<>();
        // 构造药品卡片的内容
        Map<String, String> map = new HashMap<>();
        // The card shows only the first drug's name and picture, plus the total count, so listing
        // order decides which drug is displayed.
        map.put("drugName", drugReqDtos.get(0).getDrugName());
        map.put("drugCount", String.valueOf(drugReqDtos.size()));
        map.put("status", status);
        map.put("price", sum.toString());
        map.put("drugPicture", drugReqDtos.get(0).getDrugPicture());
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, map, "bgDrug"));
        // 交互参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admId);
        parameter.setBusiCode("zxzx");
        // The message is concatenated, not passed as an argument, so the "{}" placeholder is
        // printed literally.
        log.info("=====messageInfos:{}=====" + JSON.toJSONString(parameter.getMessageInfos()));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 保供推送药品消息，admissionId:{}", admId);
        }

    }

    @Override
    @Async
    public void zkFastBuyPushCard(FastCreateOrderDto dto) {
        // 药品信息
        List<String> drugs = new ArrayList<>();
        dto.getDrugs().forEach(item -> {
            // Each entry reads as "name*quantity", e.g. "阿莫西林*2".
            String s = String.format("%s*%s", item.getDrugName(), item.getMedNumber());
            drugs.add(s);
        });

        ZkCaseHistory caseHistory = new ZkCaseHistory();
        caseHistory.setAdmissionId(dto.getAdmId())
                .setOrderId(dto.getOrderId())
                .setPatientName(dto.getName())
                .setPatienrAge(IDCardUtil.getAge(dto.getIdCard()))
                .setPatientSex(IDCardUtil.getGender(dto.getIdCard()))
                .setDiagnosis(dto.getDiagnosis())
                .setDrugs(drugs)
                .setDrugKind(String.format("包含共%d种药品", drugs.size()));

        AdmissionInfo admissionInfo = getAdmissionInfo(dto.getAdmId());
        // 交互参数
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, caseHistory, "zkFbCard"));

        // 交互参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(dto.getAdmId());
        parameter.setBusiCode("zxzx");
        log.info("=====messageInfos:{}=====" + JSON.toJSONString(parameter.getMessageInfos()));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 极速购药推送患者卡片，admissionId:{}", dto.getAdmId());
        }
    }

    @Override
    @Async
    public void zkFastPreSuccessPat(String admId) {
        log.info("==========极速购药开方成功推送============");
        String content = "处方已开具,点击查看";
        List<MessageInfo> messageInfos = new ArrayList<>();
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text(content), IMInformConstants.REFRESH));
        // 交互参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admId);
        parameter.setBusiCode("zxzx");
        log.info("极速购药开方成功推送：{}" + JSON.toJSONString(parameter.getMessageInfos()));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("极速购药开方成功推送成功，admissionId:{}", admId);
        }
    }

    @Override
    @Async
    public void zkFastPreFailDoc(String admId, String reason) {
        log.info("==========极速购药医生拒绝============");
        String content = "您已拒绝本次开方申请,拒绝原因为:" + reason;
        List<MessageInfo> messageInfos = new ArrayList<>();
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(content), IMInformConstants.REFRESH));
        // 交互参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admId);
        parameter.setBusiCode("zxzx");
        log.info("极速购药开方成功推送：{}" + JSON.toJSONString(parameter.getMessageInfos()));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("极速购药开方成功推送成功，admissionId:{}", admId);
        }
    }

    @Override
    public void doctorApprovalMedicalFormImPush(String admissionId, String isPass, String reason) {
        log.info("==========医生审批患者填写的麻醉评估评估表单 im推送============");
        String content = "您填写的线上麻醉评估单已通过审核，您可继续跟医生咨询！";
        // Only "2" selects the rejection text, while the card below treats anything other than "1"
        // as not passed; another value therefore gives approval text with a "不通过" card.
        if ("2".equals(isPass)) {
            content = "您填写的线上麻醉评估单未通过审核,原因为:" + reason;
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(content)));
        // The patient receives the verdict text; the doctor receives a refresh notice naming the
        // patient.
        messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text("麻醉评估单审核结果已通知到患者：" + admissionInfo.getPatientName()), IMInformConstants.REFRESH));
        Map<String, String> map = new HashMap<>();
        map.put("tital", "麻醉评估表单");
        map.put("admId", admissionId);
        // 审核状态
        String isPassStr = Objects.equals("1", isPass)?"审核通过":"审核不通过";
        map.put("isPass", isPassStr);
        map.put("reason", reason);
        // The same map feeds both the doctor's and the patient's card, so both sides see identical
        // fields.
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, map, "mzpgCard"));
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, map, "mzpgCard"));
        // 推送
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("医生审批患者填写的麻醉评估评估表单成功推送成功，admissionId:{}", admissionId);
        }

    }

    /**
     * Renders the visit's medical record into an HTML template, converts it to PDF and uploads it;
     * returns the view URL, or null when any step throws, since every exception is caught and only
     * printed.
     */
    public String medicalToWord(PatientDynamicMedicalEntityVo vo,HisDeptAndDocCodeVo hisDeptAndDocCode,PatientEntity patient) {
        log.info("病历上传开始");
        String ossPath = null;
        try {
            final Configuration configuration = new Configuration(Configuration.VERSION_2_3_25);
            StringTemplateLoader stringLoader = new StringTemplateLoader();
            // 获取模板并按 UTF-8 解码
            String content = "";
            byte[] bytes = OSSClientUtil.downloadLocal("webStatic/wechat-applets/sdfsyy/sdy-fz-caseTemplate-new15.html");
            content = new String(bytes, StandardCharsets.UTF_8);
            stringLoader.putTemplate("patienitMedical", content);
            configuration.setTemplateLoader(stringLoader);
            Template template = configuration.getTemplate("patienitMedical");
            // 封装数据
            ObjectMapper mapper = new ObjectMapper();
            JsonNode node = mapper.readTree(vo.getMedicalDetail());
            log.info("病历上传开始{}", JSON.toJSONString(node));
            Map<String, String> placeholders = new HashMap<String, String>();
            // JsonNode.toString() yields JSON text, so string values arrive wrapped in quotes; the
            // replace strips them, and also strips any quotes inside the value itself. These
            // required fields throw if absent, which ends the whole method with a null result.
            placeholders.put("patientName",node.get("patientName").toString().replace("\"", ""));
            placeholders.put("clinicDepartment",node.get("clinicDepartment").toString().replace("\"", ""));
            placeholders.put("patientSex",node.get("patientSex").toString().replace("\"", ""));
            placeholders.put("patientAge",node.get("patientAge").toString().replace("\"", "")+"岁");
            placeholders.put("clinicDate", DateUtils.getDateStr(node.get("clinicDate").toString().replace("\"", "")));
            placeholders.put("cardNo", patient.getCardNo());
            placeholders.put("doctorSign", hisDeptAndDocCode.getDoctorName());
            placeholders.put("mainSuit", node.get("mainSuit").toString().replace("\"", ""));
            // Optional fields fall back to an empty string, while the exam fields below fall back
            // to "无" so the printed record never shows a blank exam section.
            placeholders.put("presentHistory",null == node.get("presentHistory")?"":node.get("presentHistory").toString().replace("\"", ""));
            placeholders.put("pasttHistory",null == node.get("pasttHistory")?"":node.get("pasttHistory").toString().replace("\"", ""));
            placeholders.put("physicalExam",null == node.get("physicalExam")?"无":node.get("physicalExam").toString().replace("\"", ""));
            placeholders.put("auxiliaryExam",null == node.get("auxiliaryExam")?"无":node.get("auxiliaryExam").toString().replace("\"", ""));
            placeholders.put("primaryDiagno",null == node.get("primaryDiagno")?"":node.get("primaryDiagno").toString().replace("\"", ""));
            placeholders.put("handleOpinion",null == node.get("handleOpinion")?"":node.get("handleOpinion").toString().replace("\"", ""));

            StringWriter fileWriter = new StringWriter();
            template.process(placeholders, fileWriter);
            String doc = fileWriter.toString();

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ITextRenderer renderer = new ITextRenderer();

            ResourceLoaderUserAgent callback = new ResourceLoaderUserAgent(renderer.getOutputDevice());
            SharedContext sharedContext = renderer.getSharedContext();
            // 支持 base64 图片
            sharedContext.setReplacedElementFactory(new B64ImgReplacedElementFactory());
            sharedContext.setUserAgentCallback(callback);
            // The callback and the shared context reference each other; both links must be set
            // before setDocumentFromString so resource loading goes through the logging agent.
            callback.setSharedContext(sharedContext);
            renderer.setScaleToFit(true);
            // 中文显示问题
            renderer.getFontResolver().addFont("template/SimSun.ttc", "Identity-H", false);
            renderer.setDocumentFromString(doc);
            renderer.layout();
            // createPDF with finish=false leaves the document open, so finishPDF must follow or
            // the output stream holds an incomplete PDF.
            renderer.createPDF(os,false);
            renderer.finishPDF();


            // The object name depends only on the admission id, so regenerating the record for the
            // same admission uploads to the same name as before.
            String rodom = vo.getAdmId();
            ByteArrayInputStream instream = new ByteArrayInputStream(os.toByteArray()) ;
            OSSClientUtil.uploadFile2OSS(instream,"medical"+rodom+".pdf");
            ossPath = OSSClientUtil.getViewUrl("cdn2019.oss-cn-beijing.aliyuncs.com/", "medical" + rodom + ".pdf");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ossPath;

    }

    /**
     * 加载资源时记录资源地址
     */
    public static class ResourceLoaderUserAgent extends ITextUserAgent {
        public ResourceLoaderUserAgent(ITextOutputDevice outputDevice) {
            super(outputDevice);
        }

        @Override
        protected InputStream resolveAndOpenStream(String uri) {
            InputStream is = super.resolveAndOpenStream(uri);
            log.debug("加载资源文件： " + uri);
            return is;
        }

    }


}
