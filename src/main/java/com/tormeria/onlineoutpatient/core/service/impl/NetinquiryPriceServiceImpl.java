/*
 * Spring service bean for a doctor's Netinquiry price; as shown, docPriceOfNetinquiry ignores its
 * argument and returns null for every request.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.tormeria.onlineoutpatient.common.dto.FindDoctorPriceDTO;
import com.tormeria.onlineoutpatient.core.service.NetinquiryPriceService;

import java.math.BigDecimal;

import org.springframework.stereotype.Service;

@Service
public class NetinquiryPriceServiceImpl implements NetinquiryPriceService {


    @Override
    public BigDecimal docPriceOfNetinquiry(FindDoctorPriceDTO dto) {
        return null;
    }
}
