/*
 * Carries the data returned after saving or updating registration details; all fields are
 * Lombok-accessed strings.
 */
package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import lombok.Data;

/**
 * @Description: 挂号资料保存和修改响应回来的数据
 */
@Data
public class RegisteredSaveResVo {


    private String seeNO ;

    private String deptAddress ;

    private String invoiceNo ;

    private String clinicCode ;

    private String result;

    private String  err;
}
