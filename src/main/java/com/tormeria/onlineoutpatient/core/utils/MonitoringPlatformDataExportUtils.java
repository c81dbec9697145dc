/*
 * Turns each ExportXmlVo record into its own XML file on disk, one CASE document per record.
 * createXml walks the list and fills the CASE root with patient, visit and physician fields read
 * from the record's clinic data. It then appends diagnosis (DS) and order (ES) sections from the
 * record's D and E lists and adds a fixed fee (FS) section. The result is written pretty-printed
 * in UTF-8 to a file named after the visit sequence number, inside the directory held in fileName.
 * judeDirExists makes sure that directory exists before each write, and each record is built and
 * written independently of the others.
 */
package com.tormeria.onlineoutpatient.core.utils;

import com.tormeria.onlineoutpatient.core.vo.exportXml.D;
import com.tormeria.onlineoutpatient.core.vo.exportXml.E;
import com.tormeria.onlineoutpatient.core.vo.exportXml.ExportXmlVo;
import com.github.pagehelper.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * @Description: 导出XML格式工具类
 **/
public class MonitoringPlatformDataExportUtils {

    //下载路径
    private static String fileName = "/Users/mac/Downloads/示范xml下载文件/";
    /**
     * 功能描述：生成XML文件
     *
     */
    public static void createXml(List<ExportXmlVo> exportXmlVo, HttpServletResponse response){
            // Each record gets a fresh Document and its own try/catch, so an exception while
            // building or writing one record is logged and the loop moves on to the next; nothing
            // is returned, and outcomes are reported only on standard output.
            exportXmlVo.forEach(e ->{
                try
                {
                    //创建xml文件
                    Document document = DocumentHelper.createDocument();
                    // 1、创建根节点
                    Element bookstore = document.addElement("CASE");
                    // 2、添加孩子节点和文本节点
                    bookstore
                            .addElement("A01C").addAttribute("description","就诊医院编码").setText("");
                    // The hospital name is a fixed literal, while the hospital code above is
                    // always empty text; every element carries a description attribute holding its
                    // Chinese label.
                    bookstore.addElement("A01N").addAttribute("description","就诊医院名称").setText("示范诊疗中心");
                    bookstore.addElement("B01C").addAttribute("description","患者编码类型").setText(e.getClinicDataVo().getPatientServType());
                    // The isNotEmpty ternary used here and below turns a null or empty source
                    // value into empty text, so the element is still written; fields read without
                    // it, such as the name on the next line, are passed through as they are.
                    bookstore.addElement("B02").addAttribute("description","患者编码").setText(StringUtil.isNotEmpty(e.getClinicDataVo().getCardNo()) ? e.getClinicDataVo().getCardNo()  : "");
                    bookstore.addElement("B03C").addAttribute("description","姓名").setText(e.getClinicDataVo().getPatientName());
                    // getGender() and, below, getScore() are converted with toString(), so a null
                    // value there throws a NullPointerException, which the catch block handles by
                    // skipping this record's file.
                    bookstore.addElement("B04C").addAttribute("description","性别").setText(e.getClinicDataVo().getGender().toString());
                    bookstore.addElement("B05C").addAttribute("description","出生日期").setText(e.getClinicDataVo().getBirthDates());
                    // Document type, nationality and visit type are hard-coded to the code value 1
                    // for every record rather than read from the data.
                    bookstore.addElement("B06C").addAttribute("description","证件类型").setText("1");
                    bookstore.addElement("B07C").addAttribute("description","证件号码").setText(e.getClinicDataVo().getIdcard());
                    bookstore.addElement("B08C").addAttribute("description","民族").setText("");
                    bookstore.addElement("B09C").addAttribute("description","国籍").setText("1");
                    bookstore.addElement("B10C").addAttribute("description","婚姻状况").setText("");
                    bookstore.addElement("B11").addAttribute("description","工作单位").setText("");
                    bookstore.addElement("B12").addAttribute("description","现居住详细地址（居住半年以上）").setText("");
                    // The residential region code is a fixed constant for all records; the address
                    // and contact fields around it are left empty.
                    bookstore.addElement("B13C").addAttribute("description","现住址行政区划编码（居住半年以上）").setText("110000");
                    bookstore.addElement("B14").addAttribute("description","联系人姓名").setText("");
                    bookstore.addElement("B15").addAttribute("description","联系人身份证号").setText("");
                    bookstore.addElement("B16").addAttribute("description","联系人电话").setText("");
                    bookstore.addElement("B17").addAttribute("description","监护人姓名").setText("");
                    bookstore.addElement("B18").addAttribute("description","监护人联系方式").setText("");
                    // The visit sequence number written here also becomes the output file name, so
                    // two records sharing it write the same file and the later one replaces the
                    // earlier.
                    bookstore.addElement("C01").addAttribute("description","就诊流水号").setText(e.getClinicDataVo().getOrderSeq());
                    bookstore.addElement("C02C").addAttribute("description","挂号类别").setText(e.getClinicDataVo().getServCode());
                    bookstore.addElement("C03").addAttribute("description","挂号时间").setText(e.getClinicDataVo().getOrderTimes());
                    bookstore.addElement("C04C").addAttribute("description","诊疗类型").setText("1");
                    bookstore.addElement("C05").addAttribute("description","发起会诊的医院名称").setText("");
                    bookstore.addElement("C06C").addAttribute("description","是否有专业医师陪伴").setText("");
                    bookstore.addElement("C07").addAttribute("description","陪伴医师的身份证号").setText("");
                    bookstore.addElement("C08").addAttribute("description","就诊时间").setText(StringUtil.isNotEmpty(e.getClinicDataVo().getReceptionTimes()) ? e.getClinicDataVo().getReceptionTimes() : "");
                    bookstore.addElement("C09C").addAttribute("description","就诊科室编码").setText(StringUtil.isNotEmpty(e.getClinicDataVo().getStdFirstDeptId()) ? e.getClinicDataVo().getStdFirstDeptId() : "");
                    bookstore.addElement("C09N").addAttribute("description","就诊科室名称").setText(StringUtil.isNotEmpty(e.getClinicDataVo().getStdFirstDeptName()) ? e.getClinicDataVo().getStdFirstDeptName() : "");
                    bookstore.addElement("C10C").addAttribute("description","医院内部科室代码").setText("");
                    bookstore.addElement("C10N").addAttribute("description","医院内部科室名称").setText("");
                    bookstore.addElement("C11C").addAttribute("description","诊治医师执业证书编号").setText(StringUtil.isNotEmpty(e.getClinicDataVo().getMedicalCertificateId()) ? e.getClinicDataVo().getMedicalCertificateId() : "");
                    bookstore.addElement("C11N").addAttribute("description","诊治医师姓名").setText(e.getClinicDataVo().getDoctorName());
                    bookstore.addElement("C12C").addAttribute("description","护士资格证书编号").setText("");
                    bookstore.addElement("C12N").addAttribute("description","护士姓名").setText("");
                    bookstore.addElement("C13").addAttribute("description","审方药师身份证号码").setText(StringUtil.isNotEmpty(e.getClinicDataVo().getPharmacistIdcard()) ? e.getClinicDataVo().getPharmacistIdcard() : "");
                    bookstore.addElement("C14").addAttribute("description","既往诊断的医疗机构").setText("");
                    bookstore.addElement("C15").addAttribute("description","主诉").setText("");
                    bookstore.addElement("C16").addAttribute("description","总费用").setText("");
                    bookstore.addElement("C17C").addAttribute("description","取药方式").setText(StringUtil.isNotEmpty(e.getClinicDataVo().getTakeDrugMode()) ? e.getClinicDataVo().getTakeDrugMode() : "");
                    // The yes/no flags C18C through C23C are fixed: each is 1 except the two
                    // drug-category flags, which are always 2.
                    bookstore.addElement("C18C").addAttribute("description","是否是常见病、慢性病").setText("1");
                    bookstore.addElement("C19C").addAttribute("description","是否有药师在线处方审核").setText("1");
                    bookstore.addElement("C20C").addAttribute("description","是否有麻醉、精神类药品").setText("2");
                    bookstore.addElement("C21C").addAttribute("description","是否是儿童处方用药").setText("2");
                    bookstore.addElement("C22C").addAttribute("description","是否互联网医院对患者进行风险提示").setText("1");
                    bookstore.addElement("C23C").addAttribute("description","患者是否签署知情同意书").setText("1");
                    bookstore.addElement("C24C").addAttribute("description","患者满意度").setText(e.getClinicDataVo().getScore().toString());
                    // A non-empty diagnosis list produces one DS element per entry; an empty but
                    // non-null list matches neither this branch nor the null branch below, so the
                    // CASE then has no DS element at all.
                    if(null != e.getDs() && e.getDs().size() > 0){
                        //xml 诊断信息
                        List<D> xmlDs = e.getDs();
                        for (D ds : xmlDs) {
                            // DS is created inside the loop, so three diagnoses give three sibling
                            // DS elements with one D each, not one DS holding three D children.
                            Element DS = bookstore.addElement("DS");
                            Element D1 = DS.addElement("D");
                            D1.addElement("D01C").addAttribute("description","就诊原因编码").setText(StringUtil.isNotEmpty(ds.getD01C()) ? ds.getD01C() : "");
                            D1.addElement("D01N").addAttribute("description","就诊原因名称").setText(StringUtil.isNotEmpty(ds.getD01N()) ? ds.getD01N() : "");
                            D1.addElement("D02C").addAttribute("description","是否主要就诊原因编码").setText(StringUtil.isNotEmpty(ds.getD02C()) ? ds.getD02C() : "");
                        }
                    }
                    // When the diagnosis list is null, a single placeholder D is written with
                    // empty code and name and the primary-reason flag set to 1, so the DS section
                    // is still present.
                    if(null == e.getDs()){
                        Element DS = bookstore.addElement("DS");
                        Element D1 = DS.addElement("D");
                        D1.addElement("D01C").addAttribute("description","就诊原因编码").setText("");
                        D1.addElement("D01N").addAttribute("description","就诊原因名称").setText("");
                        D1.addElement("D02C").addAttribute("description","是否主要就诊原因编码").setText("1");
                    }
                    // Orders follow the same pattern as diagnoses: one ES wrapper per E entry, a
                    // placeholder when the list is null, and no ES element when the list is empty.
                    if(null !=  e.getEs() && e.getEs().size() > 0){
                        //xml 处方信息
                        List<E> xmlEs =  e.getEs();
                        for (E es : xmlEs) {
                            Element ES = bookstore.addElement("ES");
                            Element E1 = ES.addElement("E");
                            // Only the order type, prescription number, item code, item name and
                            // specification come from the E entry; time, route, quantity, price,
                            // dose, dose unit, frequency and days are always written empty, and
                            // the charge flag is fixed at 1.
                            E1.addElement("E01").addAttribute("description","医嘱类型编码").setText(StringUtil.isNotEmpty(es.getE01()) ?  es.getE01() : "");
                            E1.addElement("E02").addAttribute("description","处方号").setText(StringUtil.isNotEmpty(es.getE02()) ? es.getE02() : "");
                            E1.addElement("E03C").addAttribute("description","医嘱项目编码").setText(StringUtil.isNotEmpty(es.getE03C()) ? es.getE03C() : "");
                            E1.addElement("E03N").addAttribute("description","医嘱项目名称").setText(StringUtil.isNotEmpty(es.getE03N()) ? es.getE03N() : "");
                            E1.addElement("E04").addAttribute("description","医嘱时间").setText("");
                            E1.addElement("E05").addAttribute("description","规格").setText(StringUtil.isNotEmpty(es.getE05()) ? es.getE05() : "");
                            E1.addElement("E06C").addAttribute("description","给药途径").setText("");
                            E1.addElement("E07").addAttribute("description","数量").setText("");
                            E1.addElement("E08").addAttribute("description","单价").setText("");
                            E1.addElement("E09").addAttribute("description","每次用量").setText("");
                            E1.addElement("E10C").addAttribute("description","每次用量单位").setText("");
                            E1.addElement("E11C").addAttribute("description","频度").setText("");
                            E1.addElement("E12").addAttribute("description","执行天数").setText("");
                            E1.addElement("E13C").addAttribute("description","收费标志").setText("1");
                        }
                    }
                    // Placeholder order written when the list is null: every field is empty except
                    // the charge flag, which is 1.
                    if(null ==  e.getEs()){
                        Element ES = bookstore.addElement("ES");
                        Element E1 = ES.addElement("E");
                        E1.addElement("E01").addAttribute("description","医嘱类型编码").setText("");
                        E1.addElement("E02").addAttribute("description","处方号").setText("");
                        E1.addElement("E03C").addAttribute("description","医嘱项目编码").setText("");
                        E1.addElement("E04").addAttribute("description","医嘱时间").setText("");
                        E1.addElement("E05").addAttribute("description","规格").setText("");
                        E1.addElement("E06C").addAttribute("description","给药途径").setText("");
                        E1.addElement("E07").addAttribute("description","数量").setText("");
                        E1.addElement("E08").addAttribute("description","单价").setText("");
                        E1.addElement("E09").addAttribute("description","每次用量").setText("");
                        E1.addElement("E10C").addAttribute("description","每次用量单位").setText("");
                        E1.addElement("E11C").addAttribute("description","频度").setText("");
                        E1.addElement("E12").addAttribute("description","执行天数").setText("");
                        E1.addElement("E13C").addAttribute("description","收费标志").setText("1");
                    }
                    //固定值
                    Element FS = bookstore.addElement("FS");
                    // The fee section is identical for every record: one F element whose six
                    // fields are all empty, regardless of the record's data.
                    Element F = FS.addElement("F");
                    F.addElement("F01C").addAttribute("description","费用类型代码").setText("");
                    F.addElement("F01N").addAttribute("description","名称").setText("");
                    F.addElement("F02C").addAttribute("description","开单科室编码").setText("");
                    F.addElement("F03").addAttribute("description","交费时间").setText("");
                    F.addElement("F04").addAttribute("description","单价").setText("");
                    F.addElement("F05").addAttribute("description","数量").setText("");

                    // 生成xml文件
                    OutputFormat format = OutputFormat.createPrettyPrint();

                    // XMLWriter uses this encoding both in the XML declaration and when turning
                    // characters into the bytes sent to the FileOutputStream, so the two stay
                    // consistent.
                    format.setEncoding("UTF-8");  //设置xml文件的字符为 UTF-8， 解决中文问题
                    //目录不存在则创建
                    judeDirExists(new File(fileName));
                    // The path is built by plain concatenation, so it depends on fileName ending
                    // with a separator; for a sequence number of 1001 the file is 1001.xml inside
                    // that directory.
                    File file = new File(fileName+e.getClinicDataVo().getOrderSeq()+".xml");
                    // The FileOutputStream truncates any existing file of the same name before the
                    // document is written.
                    XMLWriter writer = new XMLWriter(new FileOutputStream(file),format);
                    writer.setEscapeText(true);     // 转义文本中的特殊字符，保证生成的xml格式正确
                    writer.write(document);         // 写入文档
                    // Closing the writer flushes its buffered output and closes the underlying
                    // stream; without it the file could be left incomplete on disk.
                    writer.close();
                    System.out.println("生成"+e.getClinicDataVo().getOrderSeq()+".xml成功");
                }
                catch (Exception ex)
                {
                    // The stack trace goes to standard error and a failure message naming the
                    // sequence number goes to standard output; if getClinicDataVo() itself is
                    // null, building that message throws again, and that exception leaves forEach,
                    // so the remaining records are not processed.
                    ex.printStackTrace();
                    System.out.println("生成"+e.getClinicDataVo().getOrderSeq()+".xml失败");
                }
            });

    }

    /**
     * Creates the directory and any missing parents when the path does not exist; the boolean
     * result of mkdirs is not checked, so a failed creation only shows up later, when the file
     * stream cannot be opened.
     */
    public static void judeDirExists(File myPath) {
        if (!myPath.exists()) {
            myPath.mkdirs();
            System.out.println("创建文件夹路径为：" + myPath.getPath());
        }
    }
    /**
     * Measures the elapsed milliseconds between two back-to-back timestamps with no work in
     * between, so it prints a value at or near zero and never calls createXml.
     */
    public static void main(String[] args) {
        Long start = System.currentTimeMillis();

        System.out.println("运行时间：" + (System.currentTimeMillis() - start));
    }
}
