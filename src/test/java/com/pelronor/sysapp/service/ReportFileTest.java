/*
 * Tests the report file, report menu and report query services directly as Spring beans rather
 * than through actions. ParamDTO maps are built from key/value pairs, and report files are
 * uploaded through insertBB with their content as a stream. Menus are created with link keys that
 * tie menu ids to report files. The results are read back through QueryReportService and by plain
 * SQL on the menu and link tables. File texts use the param:/cell: line format that
 * ReportUtils.read parses, so calculated cells can be compared as strings.
 */
package com.pelronor.sysapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelronor.ActionTestCase;
import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.yhcip.app.security.domain.Menu;
import com.runqian.report4.model.ReportDefine;
import com.runqian.report4.usermodel.IReport;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

public class ReportFileTest extends ActionTestCase {

    @Autowired
    private RunQianReportFileMgService files;
    @Autowired
    private QueryReportMgService menus;
    @Autowired
    private QueryReportService reports;
    @Autowired
    private DataSource dataSource;

    /**
     * Arguments are key/value pairs; keys must be Strings and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static ParamDTO dto(Object... values) {
        ParamDTO dto = new ParamDTO();
        for (int i = 0; i < values.length; i += 2) {
            dto.put((String) values[i], values[i + 1]);
        }
        return dto;
    }

    private static Map file(String name, String text) {
        return dto("filename", name, "filecontent", new ByteArrayInputStream(text.getBytes()), "yab109", "com");
    }

    /**
     * insertBB returns null on success and a message otherwise. subrow "2" and subcell "1" are why
     * a child report shows up at cell 2,1 of its parent in readAndDeleteReports.
     */
    private String upload(String name, String raqname, String type, String parent, String text) throws Exception {
        return files.insertBB(file(name, text), dto("raqname", raqname, "raqtype", type, "parentraqfilename", parent,
                "subrow", "2", "subcell", "1", "raqparam", "[]"));
    }

    /**
     * Returns the id the service gave the new menu; the first menu under "89" is expected to get
     * "8901" and the next "8902".
     */
    private String menu(String parent, int order, Object... links) throws Exception {
        Menu menu = new Menu();
        menu.setParentMenuId(parent);
        menu.setName("R");
        menu.setOrderId(order);
        return ((Menu) menus.insertMenuBB(menu, dto("bbList", Arrays.asList(links))).get("menu")).getMenuId();
    }

    private static Key link(String file, String type) {
        Key key = new Key();
        key.putAll(dto("raqfilename", file, "raqtype", type, "limit", "20", "isgroup", "no", "needsaveasexcel2007", "1"));
        return key;
    }

    @Test
    public void uploadAndChangeAReportFile() throws Exception {
        assertNull(upload("u1", "A-b (1)，c", "3", null, "old"));
        assertEquals("Ab1c", reports.getRaqPrmMap("u1.raq").getRaqname());
        // Reusing file name u1 is refused whatever the new name and type.
        assertEquals("此报表已经存在！", upload("u1", "B", "1", null, "x"));
        assertEquals("报表名称只能以中文和英文字母开头！", upload("u2", "2b", "1", null, "x"));
        // getRaqPrmMap still returns an object for an unknown file, only with a null file name, so
        // the rejected u2 was never stored.
        assertNull(reports.getRaqPrmMap("u2").getRaqfilename());
        // A null file updates only the fields in the second map, here the data source.
        assertNull(files.updateBB(null, dto("raqfilename", "u1", "raqdatasource", "ds")));
        assertEquals("ds", reports.getRaqPrmMap("u1").getRaqdatasource());
        // A replacement file must carry the same name as the report it updates.
        assertEquals("报表文件名必须和报表标识一样！", files.updateBB(file("u2", "x"), dto("raqfilename", "u1", "raqname", "D")));
        assertNull(files.updateBB(file("u1", "new"), dto("raqfilename", "u1", "raqname", "D")));
        assertEquals("new", new String(reports.getRaqIns("u1.raq").readAllBytes()));
    }

    @Test
    public void reportMenus() throws Exception {
        JdbcTemplate db = new JdbcTemplate(dataSource);
        assertEquals("8901", menu("89", 1, link("m1", "1")));
        menu("89", 2);
        // The link's isgroup and needsaveasexcel2007 values are copied into the reference row for
        // the menu.
        assertEquals("{isgroup=no, needsaveasexcel2007=1}", db.queryForMap(
                "SELECT isgroup, needsaveasexcel2007 FROM yhcip_runqian_ad52_reference WHERE yae049 = '8901'").toString());
        // Updating renames the menu and replaces its links; m1 must not remain in the listing
        // below.
        menus.updateMenuBB(dto("menuId", "8901", "name", "S", "bbList", Arrays.asList(link("m2", "0"), link("m3", "0"))));
        // ORDER BY 1 makes the listed order fixed, so it can be compared as a string.
        String links = "SELECT yae051 || ':' || raqfilename FROM ad52 m JOIN yhcip_runqian_ad52_reference r ON r.yae049 = m.yae049"
                + " WHERE m.yae049 = '8901' ORDER BY 1";
        assertEquals("[S:m2, S:m3]", db.queryForList(links, String.class).toString());
        menus.deleteBB(dto("menuId", "8901"));
        assertEquals("[]", db.queryForList(links, String.class).toString());
        menus.delete("8901");
        // Only 8902 is expected to remain under 89, with yae114 reading 1 though it was created
        // with order 2.
        assertEquals("[8902:1]", db.queryForList("SELECT yae049 || ':' || yae114 FROM ad52 WHERE yae100 = '89'", String.class).toString());
    }

    @Test
    public void readAndDeleteReports() throws Exception {
        // p1 has a parameter with a default and one cell using it; p1c is type 2 and names p1 as
        // its parent.
        upload("p1", "P", "1", null, "param:year=2024\ncell:1,1=Report for ${year}");
        upload("p1c", "PC", "2", "p1", "cell:1,1=Sub ${year}");
        upload("p0", "P", "0", null, "");
        upload("p3", "P", "3", null, "");
        String menuId = menu("88", 1, link("p1", "1"));
        ParamDTO params = dto("yab109", "x", "isView", false);
        // Results are grouped by raqtype, so "1" holds the rows for type-1 files, and each row
        // carries the parsed definition.
        Map row = (Map) reports.queryRaqDatas(new String[] {"p1"}, menuId, params).get("1").get(0);
        assertTrue(row.get("raqfile") instanceof ReportDefine);
        // The link set needsaveasexcel2007 to "1", which comes back as "yes", while
        // needsaveasexcel reads "no".
        assertEquals("yes/no", row.get("needsaveasexcel2007") + "/" + row.get("needsaveasexcel"));
        // With no menu, each known file lands in its type's list and the unknown name "none" adds
        // nothing.
        Map<String, List> all = reports.queryRaqDatas(new String[] {"p1", "p0", "p3", "none"}, null, params);
        assertEquals("1 1 1", all.get("1").size() + " " + all.get("0").size() + " " + all.get("3").size());
        assertEquals(1, reports.queryRaqDatas(new String[] {"p1"}, menuId, dto("yab109", "x", "isView", true)).get("1").size());
        // insertBB also works without a parent, sub-cell position or parameters.
        files.insertBB(file("p4", ""), dto("raqname", "P", "raqtype", "3"));
        assertEquals(1, reports.queryRaqDatas(new String[] {"p4"}, null, params).get("3").size());
        // The value in "params" overrides the file's default, and the child report at cell 2,1 is
        // calculated with the same value.
        IReport report = (IReport) reports.queryPrintDatas(new String[] {"p1"}, dto("params", "year=2025")).get("raqfile");
        assertEquals("Report for 2025", report.getCellValue(1, 1));
        assertEquals("Sub 2025", ((IReport) report.getCellValue(2, 1)).getCellValue(1, 1));
        // Deleting through the link removes the stored file and its menu link, so the later query
        // finds nothing.
        files.deleteBB(dto("rqbbList", Arrays.asList(link("p1", "1"))));
        assertNull(reports.getRaqIns("p1"));
        assertTrue(reports.queryRaqDatas(new String[] {"p1"}, menuId, params).get("1").isEmpty());
    }
}
