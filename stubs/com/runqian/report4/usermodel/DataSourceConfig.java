// Stand-in for the report engine: a data source setting (this stand-in reads no data sources).
package com.runqian.report4.usermodel;

public class DataSourceConfig {
    public DataSourceConfig(int type) {
    }
}
