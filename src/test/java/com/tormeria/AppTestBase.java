package com.tormeria;

import com.tormeria.onlineoutpatient.core.service.manager.impl.IhuyiManage;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * One configuration for every test, so all of them share one cached context of the real program
 * (port 18080, or TEST_PORT; hosts started by scripts/hosts.sh, outside services by scripts/standins.sh). The voice-call manager is spied on: its only
 * effect is an outside call.
 */
@SpringBootTest(classes = ByhOnlineoutpatientCoreApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
        properties = "server.port=${TEST_PORT:18080}")
public abstract class AppTestBase {

    @Autowired
    protected TestRestTemplate rest;

    @Autowired
    protected JdbcTemplate jdbc;

    @SpyBean
    protected IhuyiManage ihuyiManage;

    protected static String uid() {
        return String.valueOf(System.nanoTime());
    }

    /** POSTs form fields (key, value, key, value...) and returns the BaseResponse as a map. */
    protected Map<?, ?> postForm(String path, String... kv) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        return rest.postForObject(path, form, Map.class);
    }
}
