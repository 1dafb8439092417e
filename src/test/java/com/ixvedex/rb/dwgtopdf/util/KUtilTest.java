/*
 * Tests KUtil's static helpers against a JSON file read through the Teamcenter client classes.
 * logIn copies the seed store to a temp file, adds an owner user, an item and its revision, then
 * logs in once and keeps the session and a DataManagementService for all tests. Tests share that
 * store and the static connection, and their run order is not fixed. So a test that changes a
 * property another test queries sets it back, and the login test rebuilds session and dmService
 * after logging in again.
 */
package com.ixvedex.rb.dwgtopdf.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvedex.rb.dwgtopdf.clientx.AppXSession;
import com.teamcenter.services.strong.core.DataManagementService;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Dataset;
import com.teamcenter.soa.client.model.strong.ItemRevision;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.spi.ToolProvider;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** KUtil's helpers on the Teamcenter stand-in, seeded with rev1 of item1, owned by user2. */
class KUtilTest {
    private static Path store;
    private static AppXSession session;
    private static DataManagementService dmService;

    @BeforeAll
    static void logIn() throws Exception {
        // A temp copy, so objects the tests create or change never touch the shared seed.
        store = Files.createTempDirectory("kutil").resolve("tcserver.json");
        JSONObject objects = JSON.parseObject(Files.readString(Paths.get("stubs/teamcenter/tcserver.json")));
        objects.put("user2", JSON.parse("{'class':'User','type':'User','user_id':'owner','group':'group1'}"));
        objects.put("item1", JSON.parse("{'class':'Item','type':'Item','revision_list':['rev1']}"));
        objects.put("rev1", JSON.parse("{'class':'ItemRevision','type':'ItemRevision','items_tag':'item1',"
                + "'zt2_docid':'D1','zt2_rev':'A','owning_user':'user2','owning_group':'group1'}"));
        Files.writeString(store, objects.toJSONString());
        // The store path is passed where a server is expected; the connection works on that file.
        session = KUtil.login(store.toString(), "plmuser", "plm123");
        dmService = DataManagementService.getService(AppXSession.getConnection());
    }

    /**
     * Raw JSON of the object as the connection holds it, read without going through KUtil, so
     * assertions see what the helpers really wrote.
     */
    private static JSONObject object(String uid) {
        return AppXSession.getConnection().get(uid);
    }

    /**
     * Loads one uid as a ModelObject; the loaded object is the first plain object of the returned
     * data.
     */
    private static ModelObject load(String uid) {
        return dmService.loadObjects(new String[] { uid }).getPlainObject(0);
    }

    /**
     * Swaps System.out for a UTF-8 buffer while the call runs and restores it in finally, so a
     * failing call never leaves output redirected; the bytes are decoded as UTF-8 to keep CJK text
     * intact.
     */
    private static String printed(Executable call) throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            call.execute();
        } finally {
            System.setOut(out);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    @Test
    void interceptionBreaksLinesAtNBytesCountingCjkAsTwo() throws Throwable {
        // interception prints this header, carrying the byte count n, before the broken lines.
        String head = "以每4个字节划分的字符串如下所示：\n";
        // Traced with n = 4: 'ab中' is 1+1+2 = 4 bytes, a full line that ends in a newline.
        // 'abcdef' breaks after abcd. In 'abc中d', 中 would make 5 bytes, so it starts the next
        // line, which ends unbroken at 3 bytes.
        assertEquals(head + "ab中\n", printed(() -> KUtil.interception(KUtil.string2Array("ab中"), 4)));
        assertEquals(head + "abcd\nef", printed(() -> KUtil.interception(KUtil.string2Array("abcdef"), 4)));
        assertEquals(head + "abc\n中d", printed(() -> KUtil.interception(KUtil.string2Array("abc中d"), 4)));
    }

    @Test
    void loginIsRefusedOnAWrongPasswordAfterARightOneAndAcceptedAgain() throws Exception {
        // After the refused login, checkLogin fails too, so a bad login also drops the earlier
        // good one.
        Exception refused = assertThrows(Exception.class, () -> KUtil.login(store.toString(), "plmuser", "wrong"));
        assertEquals("登录到Teamcenter失败", refused.getMessage());
        assertEquals("请先登录", assertThrows(Exception.class, KUtil::checkLogin).getMessage());

        // The second login both proves recovery and gives later tests a live session; dmService is
        // fetched again from the connection that now holds it.
        session = KUtil.login(store.toString(), "plmuser", "plm123");
        dmService = DataManagementService.getService(AppXSession.getConnection());
        KUtil.checkLogin();
        // The logged-in plmuser is object user1 in the seed store.
        assertEquals("user1", KUtil.getLoginUser().getUid());
    }

    @Test
    void queryFindsByEntriesAndGivesNullForAQueryNotHeld() throws Exception {
        // Values pair with the query's entry labels by index, here docid D1 and version A, which
        // only rev1 has.
        List<ModelObject> found = KUtil.query("chint_search_presaleinfomation", new String[] { "文档系统Docid", "文档系统版本信息" },
                new String[] { "D1", "A" }, session);
        assertEquals("rev1", found.get(0).getUid());
        assertEquals(1, found.size());
        assertTrue(KUtil.query("chint_search_presaleinfomation", new String[] { "文档系统Docid" }, new String[] { "D9" }, session).isEmpty());
        // A query name the store does not hold gives null, not an empty list, so callers must
        // check for null.
        assertNull(KUtil.query("no such query", new String[0], new String[0], session));
    }

    @Test
    void createDatasetRelatesItOwnedLikeTheRevisionAndUploadPutsTheFileIn() throws Exception {
        Dataset dataset = KUtil.createDataset((ItemRevision) load("rev1"), dmService, "drawing", session);
        // createDataset attaches the new dataset to the revision under IMAN_specification.
        assertTrue(object("rev1").getJSONArray("IMAN_specification").contains(dataset.getUid()));
        // The dataset type comes out as PDF, and its owner is user2, the revision's owner, not the
        // logged-in user1.
        assertEquals("PDF", object(dataset.getUid()).getString("type"));
        assertEquals("user2", object(dataset.getUid()).getString("owning_user"));

        Path pdf = store.resolveSibling("drawing.pdf");
        Files.writeString(pdf, "pdf bytes");
        // Upload adds the file as a PDF_Reference whose file_path holds a copy of the bytes, and
        // leaves bypass off.
        KUtil.upload(pdf.toString(), dmService, dataset, "http://localhost:4544", session);
        JSONObject file = object(dataset.get_ref_list()[0].getUid());
        assertEquals("PDF_Reference", file.getString("named_reference"));
        assertEquals("pdf bytes", Files.readString(Paths.get(file.getString("file_path"))));
        assertEquals("0", AppXSession.getConnection().getState().get("bypassFlag"));

        // a revision that is gone makes it throw, with bypass switched off again
        KUtil.setByPass(true, session);
        // Built locally on an uid the store lacks, so the server side fails on it.
        ItemRevision gone = new ItemRevision(AppXSession.getConnection(), "gone");
        assertThrows(Exception.class, () -> KUtil.createDataset(gone, dmService, "drawing", session));
        assertEquals("0", AppXSession.getConnection().getState().get("bypassFlag"));
    }

    @Test
    void setPropertiesSetsStringsThrowsOnARefusedOneAndDoesNothingOnALengthMismatch() throws Exception {
        // Names and values pair by index; plain string properties are stored as given.
        KUtil.setProperties("rev1", new String[] { "object_desc", "zt2_rev" }, new String[] { "desc", "B" });
        assertEquals("desc", object("rev1").getString("object_desc"));
        assertEquals("B", object("rev1").getString("zt2_rev"));
        // owning_user is read-only in the store, so the call throws with the server's message
        // followed by CRLF.
        Exception refused = assertThrows(Exception.class, () -> KUtil.setProperties("rev1", new String[] { "owning_user" }, new String[] { "user1" }));
        assertEquals("属性只读: owning_user\r\n", refused.getMessage());
        // Two values for one name: the call returns without error and changes nothing.
        KUtil.setProperties("rev1", new String[] { "object_desc" }, new String[] { "x", "y" });
        assertEquals("desc", object("rev1").getString("object_desc"));
        // Puts zt2_rev back to A, because the query test looks rev1 up by D1 and A and may run
        // after this one.
        KUtil.setProperties("rev1", new String[] { "zt2_rev" }, new String[] { "A" });
    }

    @Test
    void loadObjectsGivesNothingWhenOneUidIsUnknown() {
        // One unknown uid among the requested ones makes the whole result empty, not just shorter.
        assertEquals(2, KUtil.loadObjects(new String[] { "rev1", "item1" }, dmService).length);
        assertEquals(0, KUtil.loadObjects(new String[] { "rev1", "unknown" }, dmService).length);
    }

    @Test
    void createProcessStartsAProcessOnlyFromAHeldTemplate() {
        // The template is named by its display name; 文档发布 resolves to template1 in the seed store,
        // while a name with no template starts nothing and throws nothing.
        KUtil.createProcess(new String[] { "rev1" }, "release rev1", "文档发布");
        KUtil.createProcess(new String[] { "rev1" }, "no template", "missing");
        // Exactly one EPMJob proves the second call created no process.
        List<String> processes = AppXSession.getConnection().uids("EPMJob");
        assertEquals(1, processes.size());
        assertEquals("release rev1", object(processes.get(0)).getString("object_name"));
        assertEquals("template1", object(processes.get(0)).getString("template"));
        assertEquals("[\"rev1\"]", object(processes.get(0)).getString("attachments"));
    }

    @Test
    void propertiesAreReadOnHeldObjectsAndByPassIsSet() throws Exception {
        // setByPass(true) stores the flag as the string 1 in the connection state.
        KUtil.setByPass(true, session);
        assertEquals("1", AppXSession.getConnection().getState().get("bypassFlag"));
        // Refreshing and reading a property of an existing object must not throw.
        KUtil.refreshAndGetProperties(load("item1"), session, "revision_list");
        // Made locally on an uid the store lacks, so getProperties reports it with the CRLF-ended
        // message.
        ModelObject gone = new ModelObject(AppXSession.getConnection(), "gone");
        Exception e = assertThrows(Exception.class, () -> KUtil.getProperties(gone, dmService, "object_name"));
        assertEquals("对象不存在: gone\r\n", e.getMessage());
    }

    @Test
    void checksJoinPartialErrorMessagesAndFallBack() {
        // Both uids are unknown, so the data carries two partial errors.
        ServiceData data = dmService.loadObjects(new String[] { "x", "y" });
        // serviceDataError returns false for this data even though it holds partial errors, so it
        // does not detect unknown objects.
        assertFalse(KUtil.serviceDataError(data));
        // The two throwers differ only in line ending: a bare newline here, CRLF for
        // checkPartialError.
        assertEquals("对象不存在: x\n对象不存在: y\n", assertThrows(Exception.class, () -> KUtil.throwServiceDataError(data)).getMessage());
        assertEquals("对象不存在: x\r\n对象不存在: y\r\n", assertThrows(Exception.class, () -> KUtil.checkPartialError(data)).getMessage());
        ServiceData silent = new ServiceData();
        // A partial error that has no messages: checkPartialError does not throw on it.
        silent.addPartialError();
        assertDoesNotThrow(() -> KUtil.checkPartialError(silent));

        // A blank message falls back to the class name plus 无详细信息; a real message is returned as
        // is.
        assertEquals("java.lang.Exception - 无详细信息", KUtil.getMessage(new Exception(" ")));
        assertEquals("boom", KUtil.getMessage(new Exception("boom")));
        assertTrue(KUtil.isEmpty(" "));
        assertEquals(0, KUtil.getLen(null));
        // A percent sign in the text must not break logging.
        assertDoesNotThrow(() -> KUtil.log(LogManager.getLogger(KUtilTest.class), "100%"));
    }

    @Test
    void getJsonString0SendsTheNoticeThroughTheStandInJar() throws Throwable {
        // Compiles SendToWeixin.java so the jar below can be built with SendToWeixin as its main
        // class.
        Path classes = Files.createTempDirectory("weixin");
        assertEquals(0, ToolProvider.findFirst("javac").get().run(System.out, System.err, "-d", classes.toString(),
                "stubs/weixin/SendToWeixin.java"));
        // Old files are removed first so each run uses a fresh jar and link; createSymbolicLink
        // throws if the link already exists.
        Files.deleteIfExists(Paths.get("C:\\PLM\\sendToWeixin.jar"));
        assertEquals(0, ToolProvider.findFirst("jar").get().run(System.out, System.err, "cfe", "C:\\PLM\\sendToWeixin.jar",
                "SendToWeixin", "-C", classes.toString(), "."));
        Files.deleteIfExists(Paths.get("\\PLM\\sendToWeixin.jar"));
        // The drive-relative \PLM path is linked to the C: jar so both path forms reach the same
        // file; creating symbolic links can need extra rights on Windows.
        Files.createSymbolicLink(Paths.get("\\PLM\\sendToWeixin.jar"), Paths.get("C:\\PLM\\sendToWeixin.jar"));

        // The message with user u1, id I1 and name n1 must appear in what getJsonString0 prints.
        String out = printed(() -> KUtil.getJsonString0("u1", "I1", "n1"));
        assertTrue(out.contains("微信消息发送给 u1: 您在PLM系统 进行的克隆完成 id 为I1--名称为 :n1"), out);
    }
}
