package com.renvonix.soa.util;

import java.sql.Connection;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Hands out connections from the data sources that the container binds in JNDI.
 */
public class DBUtil {

    public static Connection getConnection(String dsName) throws Exception {
        DataSource dataSource = (DataSource) new InitialContext().lookup(dsName);
        return dataSource.getConnection();
    }
}
