/*
 * Runs POST /api/getFile through the full Spring context against two things: a temporary JSON
 * object store and a separate DocServer process that serves a temporary folder of documents and
 * logs message calls. servers builds both before the context starts and points the tc, doc, file
 * and message server properties at them. The tests then read the store file back to check what the
 * controller filed, and scan the collected DocServer output for notices. Both tests share the one
 * store and server, so objects filed by one stay visible to the other.
 */
package com.ixvedex.rb.dwgtopdf.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/** POST /api/getFile with the Teamcenter stand-in on a seeded store and the docserver stand-in. */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:plm;MODE=PostgreSQL")
@AutoConfigureMockMvc
class ReceiveProjectCreateFolderControllerTest {
    private static Path dir;
    private static Process docServer;
    /**
     * Every line DocServer prints after its first, appended by a background thread while the tests
     * read it, hence the synchronized StringBuffer.
     */
    private static final StringBuffer notices = new StringBuffer();
    /**
     * Base URL of DocServer, also used directly by the downloadFile check.
     */
    private static String url;

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ReceiveProjectCreateFolderController controller;

    /**
     * Runs once before the Spring context is built, so the store file and DocServer already exist
     * when any bean reads the properties registered here.
     */
    @DynamicPropertySource
    static void servers(DynamicPropertyRegistry registry) throws Exception {
        dir = Files.createTempDirectory("getfile");
        // folder1 takes two versions of one new document with one file name, folder2 one whose docid
        // and rev item2 holds, folder3 one whose docid alone item3 holds, and folder4 one of a type
        // with no dataset type
        JSONObject store = JSON.parseObject(Files.readString(Paths.get("stubs/teamcenter/tcserver.json")));
        store.put("folder2", JSON.parse("{'class':'Folder','type':'Folder'}"));
        store.put("folder3", JSON.parse("{'class':'Folder','type':'Folder'}"));
        store.put("folder4", JSON.parse("{'class':'Folder','type':'Folder'}"));
        store.put("item2", JSON.parse("{'class':'Item','type':'ZT2_PresaleInfo','revision_list':['rev2']}"));
        store.put("rev2", JSON.parse("{'class':'ItemRevision','type':'ZT2_PresaleInfoRevision','items_tag':'item2',"
                + "'item_revision_id':'A','zt2_docid':'D2','zt2_rev':'A'}"));
        store.put("item3", JSON.parse("{'class':'Item','type':'ZT2_PresaleInfo','object_name':'旧资料','revision_list':['rev3']}"));
        store.put("rev3", JSON.parse("{'class':'ItemRevision','type':'ZT2_PresaleInfoRevision','items_tag':'item3',"
                + "'item_revision_id':'A','zt2_docid':'D3','zt2_rev':'A'}"));
        // The seeded store is written to a temp copy so the controller's writes never touch the
        // shared seed file.
        Files.writeString(dir.resolve("tcserver.json"), store.toJSONString());
        write(dir.resolve("docs/甲项目/D1/A/报价单.pdf"), "new document");
        write(dir.resolve("docs/甲项目/D1/B/报价单.pdf"), "second version");
        write(dir.resolve("docs/丁项目/D5/A/图纸.xyz"), "drawing");
        write(dir.resolve("docs/乙项目/D2/A/held.pdf"), "held document");
        write(dir.resolve("docs/丙项目/D3/B/规格书.txt"), "next revision");

        // Port 0 makes the OS pick a free port; the socket is closed again so DocServer can bind
        // that port.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Runs DocServer as a single-file source program with the current JDK's java, passing the
        // port, the docs folder and the login it accepts; stderr is merged so the one reader sees
        // everything.
        docServer = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/docserver/DocServer.java", String.valueOf(port), dir.resolve("docs").toString(), "apiadmin",
                "<password>").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(docServer.getInputStream(), StandardCharsets.UTF_8));
        // Blocks until DocServer prints its first line, which it does only after server.start(),
        // so no request can reach it before it is listening.
        assertTrue(out.readLine().startsWith("DocServer listening"));
        // Keeps draining the output so the child process never blocks on a full pipe, and keeps
        // the message lines for the notice assertions.
        new Thread(() -> out.lines().forEach(notices::append)).start();
        url = "http://localhost:" + port;
        // tc.server is the store file path, not a URL; the other three services all point at the
        // one DocServer port.
        registry.add("tc.server", () -> dir.resolve("tcserver.json").toString());
        registry.add("doc.server", () -> url);
        registry.add("file.server", () -> url);
        registry.add("message.server", () -> url);
    }

    private static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    @AfterAll
    static void stop() {
        // Ends the DocServer process; the temp folder is left on disk.
        docServer.destroy();
    }

    @Test
    void filesEachDocumentAndSendsTheNotice() throws Exception {
        // Posts three folders in one call: folder1 should get the two versions of D1, folder2 the
        // document D2 rev A, and folder3 the document D3 rev B.
        mvc.perform(post("/api/getFile").contentType(MediaType.APPLICATION_JSON).content("{\"projectId\":\"P1\",\"itemId\":\"I1\","
                + "\"userId\":\"zhangsan\",\"datas\":[{\"revUid\":\"folder1\",\"folderName\":\"甲项目\"},"
                + "{\"revUid\":\"folder2\",\"folderName\":\"乙项目\"},{\"revUid\":\"folder3\",\"folderName\":\"丙项目\"}]}"))
                .andExpect(status().isOk());
        // Read from disk after the call, so only what the controller persisted to the store file
        // counts.
        JSONObject store = JSON.parseObject(Files.readString(dir.resolve("tcserver.json")));

        JSONArray contents = store.getJSONObject("folder1").getJSONArray("contents");
        // One new item per version: D1/A and D1/B each become their own ZT2_PresaleInfo item, not
        // two revisions of one item.
        assertEquals(2, contents.size());
        for (int i = 0; i < 2; i++) {
            JSONObject item = store.getJSONObject(contents.getString(i));
            assertEquals("ZT2_PresaleInfo", item.getString("type"));
            JSONObject revision = store.getJSONObject(item.getJSONArray("revision_list").getString(0));
            // The two items are not checked in a fixed order; zt2_rev tells which file each should
            // hold, A for the first version and B for the second.
            boolean first = "A".equals(revision.getString("zt2_rev"));
            assertEquals("报价单.pdf", revision.getString("object_name"));
            assertEquals("D1", revision.getString("zt2_docid"));
            // zt2_createdate must look like yyyy-MM-dd HH:mm:ss, the same pattern DocServer uses
            // for createdate.
            assertTrue(revision.getString("zt2_createdate").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            assertFiled(store, revision, first ? "new document" : "second version");
        }

        // D2 rev A is already on rev2 of item2, so folder2 receives that existing item and no new
        // one is made.
        assertEquals(JSONArray.parseArray("['item2']"), store.getJSONObject("folder2").getJSONArray("contents"));

        // D3 exists on item3 only at rev A, so the B file becomes a second revision of that item
        // instead of a new item.
        JSONArray revisions = store.getJSONObject("item3").getJSONArray("revision_list");
        assertEquals(2, revisions.size());
        JSONObject revised = store.getJSONObject(revisions.getString(1));
        assertEquals("B", revised.getString("item_revision_id"));
        assertEquals("B", revised.getString("zt2_rev"));
        assertFiled(store, revised, "next revision");

        // The notice is checked through DocServer's printed message line, which carries the
        // recipient list it parsed from the request.
        assertTrue(notices.toString().contains("message to [zhangsan@corp.example]"), notices.toString());
    }

    @Test
    void failsWhenADocumentCannotBeFiledOrDownloaded() throws Exception {
        // folder4's file 图纸.xyz has no dataset type for its extension, so filing fails; MockMvc
        // rethrows the unhandled controller exception wrapped, hence the check on getCause.
        Exception e = assertThrows(Exception.class, () -> mvc.perform(post("/api/getFile").contentType(MediaType.APPLICATION_JSON)
                .content("{\"projectId\":\"P1\",\"itemId\":\"I1\",\"userId\":\"lisi\",\"datas\":[{\"revUid\":\"folder4\",\"folderName\":\"丁项目\"}]}")));
        assertEquals("上传文件失败：图纸.xyz", e.getCause().getMessage());
        // A failed call sends no notice, so the requester's id never shows up in DocServer's
        // output.
        assertFalse(notices.toString().contains("lisi"), notices.toString());

        // DocServer answers 404 for a file not under its folder, and downloadFile must turn that
        // into an IOException.
        assertThrows(IOException.class, () -> controller.downloadFile(url + "/anyshares3accesstestbucket/none.pdf", dir.resolve("none.pdf").toString()));
    }

    /** Released, with an IMAN_specification dataset that holds the file under its name. */
    private static void assertFiled(JSONObject store, JSONObject revision, String text) throws Exception {
        // Only the first entry of IMAN_specification and of ref_list is checked, so further
        // datasets or files would go unnoticed.
        assertEquals(JSONArray.parseArray("['TCM Released']"), revision.getJSONArray("release_status_list"));
        JSONObject dataset = store.getJSONObject(revision.getJSONArray("IMAN_specification").getString(0));
        assertEquals(revision.getString("object_name"), dataset.getString("object_name"));
        JSONObject file = store.getJSONObject(dataset.getJSONArray("ref_list").getString(0));
        // file_path is read from disk, so the controller must have written the downloaded bytes to
        // a real file.
        assertEquals(text, Files.readString(Paths.get(file.getString("file_path"))));
    }
}
