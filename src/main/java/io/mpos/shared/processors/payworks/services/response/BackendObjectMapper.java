package io.mpos.shared.processors.payworks.services.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/** JSON of the gateway: fields the SDK does not know are skipped, unset fields are not sent. */
public class BackendObjectMapper extends ObjectMapper {
    public BackendObjectMapper() {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }
}
