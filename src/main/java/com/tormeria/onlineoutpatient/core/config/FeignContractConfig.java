package com.tormeria.onlineoutpatient.core.config;

import feign.Contract;
import feign.MethodMetadata;

import org.springframework.cloud.openfeign.support.SpringMvcContract;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * The basedata API interfaces that the Feign clients extend carry a type-level @RequestMapping path prefix
 * (e.g. DoctorBaseApi's "/doctor"); this contract prepends that prefix to each method's path, where the
 * default contract of this Spring Cloud version refuses the interface.
 */
@Configuration
public class FeignContractConfig {

    /**
     * Only the Contract bean is declared here, so Feign's other defaults stay in place.
     */
    @Bean
    public Contract feignContract() {
        return new SpringMvcContract() {
            // This override replaces the parent's handling of the class-level annotation, so an
            // interface with a type-level @RequestMapping is accepted.
            @Override
            protected void processAnnotationOnClass(MethodMetadata data, Class<?> clz) {
                // findMergedAnnotation resolves the path/value alias and also finds the annotation
                // on superinterfaces.
                RequestMapping mapping = AnnotatedElementUtils.findMergedAnnotation(clz, RequestMapping.class);
                // A mapping with no path leaves the template unchanged.
                if (mapping != null && mapping.value().length > 0) {
                    String path = mapping.value()[0];
                    // Only the first path is used, and a leading slash is added if missing, so
                    // "doctor" becomes "/doctor".
                    data.template().uri(path.startsWith("/") ? path : "/" + path);
                }
            }
        };
    }
}
