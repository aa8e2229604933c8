// Stand-in for the report engine: print settings (not used by this stand-in's calculation).
package com.runqian.report4.usermodel;

public class PrintSetup {
    public void setRowNumPerPage(int rowNumPerPage) {
    }
}
