/*
 * Connects to a remote MySQL database through a HikariCP pool, and to a postcode database whose
 * address and login are fixed in code through DriverManager. Each connection is kept in a static
 * field that every instance shares. makeConnection replaces any earlier pool with a new one and
 * borrows con from it, and the query methods then run complete SQL strings on con or postCodeCon.
 * Errors are logged and not thrown, and callers see null, -1 or 0 instead.
 */
package com.ixbelia.database;

import android.util.Log;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class mySQLPullDbHelper {
    private static Connection postCodeCon;
    public static Connection con;
    private static String host, port, username, password;
    private static HikariDataSource dataSource;


    // for pull db connection
    public boolean makeConnection(String host, String port, String dbName, String username,
                                  String password) {
        // These static fields keep the last arguments given; only the local values below build the
        // pool.
        mySQLPullDbHelper.host = host;
        mySQLPullDbHelper.port = port;
        mySQLPullDbHelper.username = username;
        mySQLPullDbHelper.password = password;
        boolean connected = false;
        try {
            HikariConfig config = new HikariConfig();
            // zeroDateTimeBehavior=convertToNull makes the MySQL driver return null for all-zero
            // dates instead of throwing. The three properties turn on prepared-statement caching
            // of up to 250 statements, each up to 2048 characters long.
            config.setJdbcUrl("jdbc:mysql://" + host + ":" + port + "/" + dbName+"?zeroDateTimeBehavior=convertToNull");
            config.setUsername(username);
            config.setPassword(password);
            config.addDataSourceProperty("cachePrepStmts" , "true");
            config.addDataSourceProperty("prepStmtCacheSize" , "250");
            config.addDataSourceProperty("prepStmtCacheSqlLimit" , "2048");
            // The earlier pool is closed before a new one is built, so repeated calls don't leave
            // old pools holding connections. This also ends any con borrowed from the old pool.
            if (dataSource != null) {
                dataSource.close();
                dataSource = null;
            }
            dataSource = new HikariDataSource(config);
            // Borrows one connection. closeConnection's con.close() returns it to the pool, and
            // the pool itself stays open until the next makeConnection.
            con =  dataSource.getConnection();
            connected = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return connected;
    }

    public boolean makePostCodeConnection() {
        boolean connected = false;
        try {
            // Takes no parameters: host, database and credentials are written into the URL here,
            // and one direct, unpooled connection is opened.
            Class.forName("com.mysql.jdbc.Driver");
            postCodeCon = DriverManager.getConnection("jdbc:mysql://" + "203.0.113.10" + ":" + "3306" + "/" + "postcodes", "postcode_user", "YOUR_DB_PASSWORD");
            connected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return connected;
    }

    public void closeConnection() {
        try {
            con.close();
        } catch (Exception e) {
        }
        closePostCodeConnection();
    }

    public void closePostCodeConnection() {
        try {
            postCodeCon.close();
        } catch (Exception e) {
        }
    }

    /**
     * The Statement stays open because closing it would close the returned ResultSet; returns null
     * after logging on failure.
     */
    public ResultSet getQuery(String query) {
        ResultSet rs = null;
        try {
            Log.d("safgar", query);
            Statement stmt = con.createStatement();
            rs = stmt.executeQuery(query);

        } catch (SQLException e) {
            Log.e("Sql", query);
            Log.e("Postcode Select Error", e.toString());
        }
        return rs;
    }

    public ResultSet getPostcodeQuery(String query) {
        ResultSet rs = null;
        try {
            Statement stmt = postCodeCon.createStatement();
            rs = stmt.executeQuery(query);
        } catch (SQLException e) {
            Log.e("Sql", query);
            Log.e("Postcode Select Error", e.toString());
        }
        return rs;
    }

    /** Returns the number of rows changed, or -1 when the update fails. */
    public int updateQuery(String query) {
        try {
            // The full query text is logged at debug level before it is prepared; the statement is
            // closed by try-with-resources once executeUpdate returns.
            Log.d("weborderupdatequery",""+ query);
            try (PreparedStatement st = con.prepareStatement(query)) {
                return st.executeUpdate();
            }
        } catch (SQLException e) {
            Log.e("Sql", query);
            Log.e("Update Error", e.toString());
        }
        return -1;
    }

    public void deleteQuery(String query) {
        try {
            try (PreparedStatement st = con.prepareStatement(query)) {
                st.execute();
            }
        } catch (SQLException e) {
            Log.d("Sql", query);
            Log.d("Delete Error", e.toString());
        }
    }

    /**
     * Returns the generated key only when exactly one row is affected, and 0 after an error or a
     * multi-row insert. The key ResultSet is closed by hand because it is not in the
     * try-with-resources header.
     */
    public long insertQuery(String query) {
        long returnValue = 0;

        try {
            try (Statement stmt = con.createStatement()) {
                if (stmt.executeUpdate(query, Statement.RETURN_GENERATED_KEYS) == 1) {
                    ResultSet rs = stmt.getGeneratedKeys();
                    if (rs.next()) {
                        returnValue = rs.getLong(1);
                    }
                    rs.close();
                }
            }
        } catch (SQLException e) {
            Log.d("inserterror", e.toString());
        }
        return returnValue;
    }
}
