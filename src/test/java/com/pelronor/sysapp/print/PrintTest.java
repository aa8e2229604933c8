/*
 * Exercises the print template and print resource actions end to end through the Struts action
 * proxy, logged in as admin before each test. The upload helper resets the shared request's
 * parameters and response, builds the proxy and puts back the logged-in session. When a file name
 * is given, it also places a temporary file on the value stack, then executes and returns the
 * action so its message and data can be checked. Downloads go through the base class's send and
 * read the bytes left in the shared response. Each test saves, changes and deletes its own record,
 * so its steps must run in the order written.
 */
package com.pelronor.sysapp.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.opensymphony.xwork2.ActionProxy;
import com.pelronor.ActionTestCase;
import com.pelronor.webframework.BaseAction;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Print templates and print resources: upload, list, find, edit, download and delete.
 */
public class PrintTest extends ActionTestCase {

    /**
     * Action paths without the method; each call appends "!method.do" to pick the action method,
     * as in TPL + "!save.do".
     */
    private static final String TPL = "/print/printTemplateManagerAction";
    private static final String RES = "/print/printResourceManagerAction";

    /**
     * JUnit 4 builds a new instance for every test method, so each test gets its own
     * nanoTime-based name and records from other tests or earlier runs do not match its queries.
     */
    private final String name = "p" + System.nanoTime();

    @Before
    public void logIn() throws Exception {
        // Every test runs as admin; upload keeps this login by putting the same session back after
        // building the proxy.
        loginAsAdmin();
    }

    /** Runs the action as if fileName (null: no file) had been uploaded in theFile with the parameters. */
    private BaseAction upload(String uri, String fileName, byte[] body, String... params) throws Exception {
        // Parameters from an earlier call in the same test would otherwise still be on the shared
        // request and reach the next action.
        request.removeAllParameters();
        // params are read as name/value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < params.length; i += 2) {
            request.setParameter(params[i], params[i + 1]);
        }
        // A fresh response keeps output of earlier calls out of what the caller may read
        // afterwards.
        response = new MockHttpServletResponse();
        // Taken before the proxy is built so the logged-in session can be restored on the request
        // below.
        MockHttpSession session = (MockHttpSession) request.getSession();
        ActionProxy proxy = getActionProxy(uri);
        request.setSession(session); // getActionProxy gives the request a new session
        if (fileName != null) {
            // body must be non-null whenever fileName is, or Files.write fails; the temp file is
            // not deleted here.
            File file = File.createTempFile("upload", ".tmp");
            Files.write(file.toPath(), body);
            // Set after the proxy exists and before execute, so the action sees theFile and
            // theFileFileName as if an upload had filled them in.
            proxy.getInvocation().getStack().setValue("theFile", file);
            proxy.getInvocation().getStack().setValue("theFileFileName", fileName);
        }
        proxy.execute();
        return (BaseAction) proxy.getAction();
    }

    private byte[] download(String uri, String key) throws Exception {
        // The key parameter carries this test's name, so the action sends back the file stored
        // under it; the bytes are whatever send left in the shared response.
        send(uri, key, name);
        return response.getContentAsByteArray();
    }

    private static byte[] bytes(String text) {
        // Both sides of each byte comparison go through UTF-8, so the Chinese contents compare
        // byte for byte.
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void templateIsAddedFoundEditedDownloadedAndDeleted() throws Exception {
        assertEquals("操作成功", upload(TPL + "!save.do", "a.raq", bytes("模板一"), "reportName", name, "reportTitle", "标题").getMsg());
        // The query gets the name without its leading "p", and exactly one match is expected, so a
        // fragment of the name must be enough to find the template.
        List<Map> found = (List<Map>) ((Map) call(TPL + "!query.do", "reportName1", name.substring(1)).get("lists")).get("templateList");
        assertEquals(1, found.size());
        assertEquals("标题", found.get(0).get("reportTitle"));
        assertArrayEquals(bytes("模板一"), download(TPL + "!download.do", "reportName"));

        assertEquals("操作成功", upload(TPL + "!update.do", "b.jasper", bytes("模板二"), "reportName", name, "reportTitle", "新标题").getMsg());
        assertArrayEquals(bytes("模板二"), download(TPL + "!download.do", "reportName"));
        // toEdit reports the file name of the last upload, b.jasper, not the first one.
        assertEquals("b.jasper", upload(TPL + "!toEdit.do", null, null, "reportName", name).getData().get("fileName"));
        // An update without a file changes only the title; the download after it still returns the
        // second upload's bytes.
        assertEquals("操作成功", upload(TPL + "!update.do", null, null, "reportName", name, "reportTitle", "再改").getMsg());
        assertEquals("再改", upload(TPL + "!toEdit.do", null, null, "reportName", name).getData().get("reportTitle"));
        assertArrayEquals(bytes("模板二"), download(TPL + "!download.do", "reportName"));

        // Delete takes the grid selection as a JSON array of key objects, here a single
        // reportName.
        assertEquals(Boolean.TRUE, call(TPL + "!delete.do", "templateList_selected", "[{\"reportName\":\"" + name + "\"}]").get("success"));
        assertTrue(((List) ((Map) call(TPL + "!query.do", "reportName1", name).get("lists")).get("templateList")).isEmpty());
    }

    @Test
    public void templateOfAnotherTypeOrWithoutFileIsRefused() throws Exception {
        // A .txt file is refused by extension before anything is saved.
        assertEquals("模板文件必须是xsl，jasper，raq，rpg文件", upload(TPL + "!save.do", "a.txt", bytes("x"), "reportName", name).getMsg());
        // Without any file the save fails; the query after it proves neither attempt left a
        // template behind.
        assertEquals("操作失败", upload(TPL + "!save.do", null, null, "reportName", name).getMsg());
        assertTrue(((List) ((Map) call(TPL + "!query.do", "reportName1", name).get("lists")).get("templateList")).isEmpty());

        upload(TPL + "!save.do", "a.xls", bytes("xls"), "reportName", name);
        // A refused update with the wrong extension must leave the stored file as it was, which
        // getData shows by still reporting a.xls.
        BaseAction refused = upload(TPL + "!update.do", "b.txt", bytes("txt"), "reportName", name);
        assertEquals("模板文件必须是xsl，jasper，raq，rpg文件", refused.getMsg());
        assertEquals("a.xls", refused.getData().get("fileName"));
        assertEquals("操作成功", upload(TPL + "!update.do", "b.raq", bytes("raq"), "reportName", name).getMsg());
    }

    @Test
    public void resourceIsAddedShownEditedDownloadedAndDeleted() throws Exception {
        // Resources are keyed by resourceName; toFind lists them all and query returns the one
        // named.
        assertEquals("新增成功", upload(RES + "!save.do", "r.png", bytes("资源一"), "resourceName", name).getMsg());
        assertTrue(call(RES + "!toFind.do").get("lists").toString().contains(name));
        assertEquals("r.png", ((Map) call(RES + "!query.do", "resourceName", name).get("data")).get("fileName"));

        // Updating without a file changes only resourceDesc; the download after it still returns
        // the first upload's bytes.
        assertEquals("修改成功", upload(RES + "!update.do", null, null, "resourceName", name, "resourceDesc", "说明").getMsg());
        assertEquals("说明", upload(RES + "!toEdit.do", null, null, "resourceName", name).getData().get("resourceDesc"));
        assertArrayEquals(bytes("资源一"), download(RES + "!download.do", "resourceName"));
        upload(RES + "!update.do", "s.png", bytes("资源二"), "resourceName", name);
        assertArrayEquals(bytes("资源二"), download(RES + "!download.do", "resourceName"));

        // Delete's own result is not checked; the listing after it is what proves the resource is
        // gone.
        call(RES + "!delete.do", "pResource_grid_selected", "[{\"resourceName\":\"" + name + "\"}]");
        assertTrue(!call(RES + "!toFind.do").get("lists").toString().contains(name));
    }

    @Test
    public void resourceWithoutFileIsRefused() throws Exception {
        // Only the start of the message is checked, so the text that follows may vary.
        assertTrue(upload(RES + "!save.do", null, null, "resourceName", name).getMsg().startsWith("保存不成功"));
        assertTrue(!call(RES + "!toFind.do").get("lists").toString().contains(name));
    }
}
