/*
 * Checks POST /plm/GetDrawingUrl against four rows written to the drawing table before each test.
 * The whole JSON answer is compared strictly, so field names, extra fields and the order of urls
 * all count.
 */
package com.ixvedex.rb.dwgtopdf.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:plm;MODE=PostgreSQL")
@AutoConfigureMockMvc
class SRMControllerTest {
    @Autowired
    private MockMvc mvc;
    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void rows() {
        // Cleared first because the in-memory database lives as long as the shared test context,
        // so rows from an earlier run would otherwise add urls.
        jdbc.update("delete from CHINT_DRAWING_TO_SRM_DETIALS");
        // M1 has two A rows (codes 1 and 2) and one B row, and M2 has a single A row, all under W1
        // and F1.
        jdbc.update("insert into CHINT_DRAWING_TO_SRM_DETIALS (code, fileurl, materialno, wbs, revision, factory) values"
                + " (1, 'u/m1-A-1', 'M1', 'W1', 'A', 'F1'), (2, 'u/m1-A-2', 'M1', 'W1', 'A', 'F1'),"
                + " (3, 'u/m1-B', 'M1', 'W1', 'B', 'F1'), (4, 'u/m2-A', 'M2', 'W1', 'A', 'F1')");
    }

    private void ask(String lists, String answer) throws Exception {
        // The true flag makes the comparison strict: any extra or missing field, or a different
        // array order, fails.
        mvc.perform(post("/plm/GetDrawingUrl").contentType(MediaType.APPLICATION_JSON).content("{\"lists\":[" + lists + "]}"))
                .andExpect(content().json(answer, true));
    }

    @Test
    void givesTheUrlsOfEveryVersionTheGivenOneOrTheLatest() throws Exception {
        // Traced: versionall Y gives every M1 url, B first, then the A rows with code 2 before
        // code 1. Version A gives only u/m1-A-2, the higher code of that revision. No version
        // gives M2's only row. The urls of all entries are joined into one flat list in request
        // order.
        ask("{\"factory\":\"F1\",\"wbsno\":\"W1\",\"materialno\":\"M1\",\"versionall\":\"Y\"},"
                + "{\"factory\":\"F1\",\"wbsno\":\"W1\",\"materialno\":\"M1\",\"version\":\"A\"},"
                + "{\"factory\":\"F1\",\"wbsno\":\"W1\",\"materialno\":\"M2\"}",
                "{\"code\":200,\"msg\":\"success\",\"lists\":[{\"url\":\"u/m1-B\"},{\"url\":\"u/m1-A-2\"},{\"url\":\"u/m1-A-1\"},"
                        + "{\"url\":\"u/m1-A-2\"},{\"url\":\"u/m2-A\"}]}");
    }

    @Test
    void namesTheFirstMissingField() throws Exception {
        // The second entry lacks wbsno, so the whole answer becomes the error for that field, and
        // no urls are returned even for the valid first entry.
        ask("{\"factory\":\"F1\",\"wbsno\":\"W1\",\"materialno\":\"M2\"},{\"factory\":\"F1\",\"materialno\":\"M1\"}",
                "{\"code\":-1,\"msg\":\"wbsno不能为空！\"}");
    }
}
