// Stand-in for the outside library com.tormeria.his (HIS front-end VO jar): only the members this project calls.
package com.tormeria.his.pojo.vo.hospitalization.items;

import lombok.Data;

import java.io.Serializable;

/**
 * 一条住院就诊记录
 */
@Data
public class GetInpAdmissionResItems implements Serializable {

    private static final long serialVersionUID = 1L;
}
