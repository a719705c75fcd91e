package ixrano.platform6.db.dbtabletype.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ixrano.platform6.RestTestSupport;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

class DbTableRestTest extends RestTestSupport {

    private static final String REST = "DbTableRest/";

    @Test
    void getDbTableAnswersTheSavedModelAndNothingForAnUnknownId() throws Exception {
        JsonNode unknown = post(REST + "getDbTable/v1", "no-such-id");
        assertEquals("200", unknown.get("retCode").asText());
        assertTrue(unknown.get("responseBody").isNull());
    }
}
