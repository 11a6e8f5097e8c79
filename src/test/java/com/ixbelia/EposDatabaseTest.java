/*
 * Tests the screens that connect to an external MySQL database and pick a terminal. Before each
 * test the schema file is rerun over JDBC, three terminals are inserted, and the app's shared
 * Global.mySQL connection is closed. connect fills the settings form, presses save and waits until
 * the screen finishes or a new toast appears. It returns the activity started next, or null when
 * the save failed. The chosen terminal goes into Global.terminalName and the local SqliteDBHelper
 * table.
 */
package com.ixbelia;

import static com.ixbelia.orderstab.Orders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixbelia.database.SqliteDBHelper;
import com.ixbelia.netUtils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/** The EPOS database jobs against the MariaDB that db/mariadb.sh starts (127.0.0.1:3306, epos/epos/epos). */
@RunWith(RobolectricTestRunner.class)
public class EposDatabaseTest {

    @Before
    public void loadSchema() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/epos?useSSL=false", "epos", "epos");
             Statement st = c.createStatement()) {
            // Strips whole-line -- comments, splits the file on semicolons and runs each non-blank
            // statement.
            for (String sql : new String(Files.readAllBytes(Paths.get("db/epos.sql"))).replaceAll("(?m)^--.*$", "").split(";")) {
                if (!sql.trim().isEmpty()) st.execute(sql);
            }
            // Office has is_tab_application_used 0, and the spinner test shows it is left out.
            st.execute("INSERT INTO res_terminal (terminal_name, is_tab_application_used) VALUES ('Till', 1), ('Bar', 1), ('Office', 0)");
        }
        // Closing the shared connection makes connect() open a new one with the typed settings.
        Global.mySQL.closeConnection();
    }

    private Intent connect(String port, String password) throws Exception {
        MysqlSettingsActivity screen = Robolectric.buildActivity(MysqlSettingsActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_db_host)).setText("127.0.0.1");
        ((EditText) screen.findViewById(R.id.edt_db_port)).setText(port);
        ((EditText) screen.findViewById(R.id.edt_db_name)).setText("epos");
        ((EditText) screen.findViewById(R.id.edt_db_username)).setText("epos");
        ((EditText) screen.findViewById(R.id.edt_db_password)).setText(password);
        // Counting toasts before the click lets the wait tell a new failure toast from an older
        // one.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.btn_save_db_settings).performClick();
        waitFor(() -> screen.isFinishing() || ShadowToast.shownToastCount() > toasts);   // it connects in the background
        // null when save started nothing, as after a failed connection.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void settingsConnectAndAreKept() throws Exception {
        Intent next = connect("3306", "epos");
        assertEquals(TerminalActivity.class.getName(), next.getComponent().getClassName());
        // isValid(2) checks the connection with a two-second timeout. An update that fails returns
        // -1 rather than throwing.
        assertTrue(Global.mySQL.con.isValid(2));
        assertEquals(-1, Global.mySQL.updateQuery("UPDATE res_terminal SET no_such_column = 1"));   // a failed update is told
        // A second settings screen shows the saved values, so they outlive the first screen.
        MysqlSettingsActivity again = Robolectric.buildActivity(MysqlSettingsActivity.class).setup().get();
        assertEquals("127.0.0.1", ((EditText) again.findViewById(R.id.edt_db_host)).getText().toString());
        assertEquals("3306", ((EditText) again.findViewById(R.id.edt_db_port)).getText().toString());
        assertEquals("epos", ((EditText) again.findViewById(R.id.edt_db_password)).getText().toString());
    }

    @Test
    public void pickedTerminalIsSaved() throws Exception {
        TerminalActivity terminals = Robolectric.buildActivity(TerminalActivity.class, connect("3306", "epos")).setup().get();
        Spinner spinner = terminals.findViewById(R.id.terminals_spinner);
        // Three terminals inserted, two listed: Office is not.
        assertEquals(2, spinner.getCount());
        assertEquals("Bar", spinner.getItemAtPosition(0));
        // Position 1 is Till. Idling delivers the selection before save reads it.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        terminals.findViewById(R.id.btn_save_terminal_settings).performClick();
        assertEquals("Till", Global.terminalName);
        // Row 1 of the local table holds the saved terminal.
        Cursor row = new SqliteDBHelper(terminals).getData(1);
        row.moveToFirst();
        assertEquals("Till", row.getString(row.getColumnIndex("terminal")));
        row.close();
        assertEquals(DashboardActivity.class.getName(), shadowOf(terminals).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upGoesBackToSettingsUntilATerminalIsSavedAndBackCloses() throws Exception {
        Intent toTerminals = connect("3306", "epos");
        TerminalActivity terminals = Robolectric.buildActivity(TerminalActivity.class, toTerminals).setup().get();
        // With no terminal saved yet, Up leads back to the settings screen.
        terminals.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MysqlSettingsActivity.class.getName(), shadowOf(terminals).getNextStartedActivity().getComponent().getClassName());
        // Saving a terminal directly changes where Up leads, so a fresh screen is built to see it.
        new SqliteDBHelper(terminals).updateTerminalInfo("Bar");
        terminals = Robolectric.buildActivity(TerminalActivity.class, toTerminals).setup().get();
        terminals.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(DashboardActivity.class.getName(), shadowOf(terminals).getNextStartedActivity().getComponent().getClassName());
        terminals.onBackPressed();
        assertTrue(terminals.isFinishing());
        // Back also closes the shared database connection.
        assertTrue(Global.mySQL.con.isClosed());
    }

    @Test
    public void wrongSettingsCannotConnect() throws Exception {
        // A wrong password and a port with no server both yield null, and neither saves a local
        // row.
        assertNull(connect("3306", "wrong"));
        assertEquals("Cannot connect to the database", ShadowToast.getTextOfLatestToast());
        assertNull(connect("1", "epos"));
        assertEquals(0, new SqliteDBHelper(org.robolectric.RuntimeEnvironment.getApplication()).numberOFRows());
    }
}
