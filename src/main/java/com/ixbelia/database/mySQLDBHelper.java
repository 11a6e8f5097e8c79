/*
 * Wraps plain JDBC access to remote MySQL through two static connections that every instance
 * shares: con for the main database and postCodeCon for a postcode database. makeConnection or
 * makePostCodeConnection must succeed before the matching query methods run, because those call
 * directly on the static connection. Queries arrive as complete SQL strings, and errors are logged
 * and not thrown, with null, -1 or 0 returned instead.
 */
package com.ixbelia.database;

import android.util.Log;

import com.zaxxer.hikari.HikariConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class mySQLDBHelper {

    private static Connection postCodeCon;
    public static Connection con;
    private static String host, port, username, password;

    HikariConfig config;

    public boolean makeConnection(String host, String port, String dbName, String username,
                                  String password) {
        mySQLDBHelper.host = host;
        mySQLDBHelper.port = port;
        mySQLDBHelper.username = username;
        mySQLDBHelper.password = password;
        boolean connected = false;

        try {
            // Loading the driver class by name registers it with DriverManager before
            // getConnection looks for a driver for the jdbc:mysql URL. Any exception, such as a
            // missing driver or a refused login, leaves con unchanged and returns false.
            Class.forName("com.mysql.jdbc.Driver");
            con = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + dbName, username, password);

            connected = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return connected;
    }


    public boolean makePostCodeConnection(String host, String port, String dbName, String username,
                                  String password) {

          boolean connected = false;
        try {
            Class.forName("com.mysql.jdbc.Driver");
            postCodeCon = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + dbName, username, password);

            connected = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return connected;
    }

    public void closeConnection() {
        try {
            // Any exception, including a null con when no connection was made, is swallowed so
            // that closePostCodeConnection still runs.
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
     * The Statement is left open because closing it would close the ResultSet it returns. Returns
     * null after logging when the query fails.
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
        // The whole string is prepared as it stands, with no parameters bound; try-with-resources
        // closes the statement after executeUpdate.
        try (PreparedStatement st = con.prepareStatement(query)) {

            return st.executeUpdate();
        } catch (SQLException e) {
            Log.e("Sql", query);
            Log.e("UpdateError", e.toString());
        }
        return -1;
    }

    /**
     * The boolean from execute is dropped, so callers learn neither how many rows went nor whether
     * it failed; failures reach only the debug log.
     */
    public void deleteQuery(String query) {
        try (PreparedStatement st = con.prepareStatement(query)) {

            st.execute();
        } catch (SQLException e) {
            Log.d("Sql", query);
            Log.d("Delete Error", e.toString());
        }
    }


    /**
     * Returns 0 on failure or when no key comes back. Example: a one-row INSERT into an
     * auto-increment table returns that row's id, while an INSERT adding 3 rows skips the key
     * lookup and returns 0.
     */
    public long insertQuery(String query) {

        long insertId = 0;
        try (Statement stmt = con.createStatement()) {


            int affectedRows = 0;
            affectedRows = stmt.executeUpdate(query,stmt.RETURN_GENERATED_KEYS);

            if(affectedRows == 1){
                try (ResultSet resultSet = stmt.getGeneratedKeys()) {
                    if(resultSet.next()) {
                        insertId =resultSet.getLong(1);
                        Log.d("returenwithouterrorid", "" + insertId);
                    }
                }
            }
            
        } catch (SQLException e) {
            Log.d("insertexception",e.getLocalizedMessage());

        }
        return insertId;
    }
}
