/*
 * Lets the user choose the terminal used for printing and stores the choice. onCreate reads the
 * saved terminal through the local SqliteDBHelper and fills a spinner from the res_terminal table
 * through Global.mySQL. It then wires the save button, while the spinner callbacks keep
 * terminalName in step with the current choice. Saving writes the name to SQLite and to
 * Global.terminalName, then opens DashboardActivity and finishes. The Up button opens
 * MysqlSettingsActivity when the saved terminal is empty, and DashboardActivity otherwise.
 */
package com.ixbelia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixbelia.database.SqliteDBHelper;
import com.ixbelia.netUtils.Global;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TerminalActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{
    Spinner terminalsSpinner;
    /**
     * Terminal read from SQLite in onCreate; onOptionsItemSelected uses it to pick the Up
     * destination.
     */
    String terminal;
    /**
     * Current spinner choice: null until the spinner reports a selection and empty after
     * onNothingSelected; the save button refuses both.
     */
    String terminalName;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal);
        setTitle("Terminal Settings");
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5e9c00")));

        Global.mylitedb = new SqliteDBHelper(TerminalActivity.this);
        Cursor cursar = Global.mylitedb.getData(1);
        // The result of moveToFirst is not checked, so reading the column below needs getData(1)
        // to return at least one row.
        cursar.moveToFirst();
        int idx = cursar.getColumnIndex("terminal");
        terminal = cursar.getString(idx);
        if (!cursar.isClosed())
        {
            cursar.close();
        }
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only terminals with is_tab_application_used = 1 are listed, sorted by name. When rs is
        // null, neither the spinner adapter nor the save listener is set up.
        ResultSet rs = Global.mySQL.getQuery("SELECT * FROM res_terminal WHERE is_tab_application_used= 1 ORDER BY terminal_name ASC");
        if (rs != null)
        {
            final List<String> terminals = new ArrayList<>();
            try
            {
                while (rs.next())
                {
                    try
                    {
                        // Column 2 is taken as the terminal name. An error on any row returns from
                        // onCreate before the spinner and button are set up, and the finally block
                        // still closes rs.
                        terminals.add(rs.getString(2));
                    } catch (Exception e)
                    {
                        return;
                    }
                }
                this.terminalsSpinner = this.findViewById(R.id.terminals_spinner);
                // Once a non-empty adapter is set, the spinner selects its first item and reports
                // it to onItemSelected, so terminalName is filled even if the user never touches
                // the spinner.
                this.terminalsSpinner.setOnItemSelectedListener( this);
                ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, terminals);
                this.terminalsSpinner.setAdapter(adapter);


                Button btnsave = this.findViewById(R.id.btn_save_terminal_settings);
                btnsave.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        if (terminalName == null || "".equals(terminalName))
                        {
                            Toast.makeText(getApplicationContext(), "please Select a Terminal for Printing", Toast.LENGTH_LONG).show();
                        }else
                            {
                            // The dialog is shown and then dismissed in the same click, around a
                            // synchronous SQLite update.
                            final ProgressDialog pd = new ProgressDialog(TerminalActivity.this);
                            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            pd.setMessage("Loadding Please Wait ......");
                            pd.setIndeterminate(true);
                            pd.setCanceledOnTouchOutside(false);
                            pd.show();
                            // The choice goes both to SQLite, so it is kept across launches, and
                            // to Global.terminalName, so it is in memory at once.
                            Global.mylitedb.updateTerminalInfo(terminalName);
                            Global.terminalName=terminalName;
                            pd.dismiss();
                            Intent i=new Intent(TerminalActivity.this,DashboardActivity.class);
                            startActivity(i);
                            finish();

                        }

                    }
                });

            } catch (SQLException e)
            {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Unable to load terminals", Toast.LENGTH_LONG).show();
            } finally
            {
                try
                {
                    // Runs on every exit from the try, including the early return inside the loop.
                    rs.close();
                } catch (SQLException e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onBackPressed()
    {
        // Back closes the shared MySQL connection and finishes this screen without calling super.
        Global.mySQL.closeConnection();
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id)
    {
        // Each selection replaces terminalName with the text of the selected item.
        this.terminalName = terminalsSpinner.getSelectedItem().toString();
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        this.terminalName = "";
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The dialog is shown before the item is checked; each home branch below dismisses it
        // before it starts the next screen.
        final ProgressDialog pd = new ProgressDialog(TerminalActivity.this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("Loadding Please Wait ......");
        pd.setIndeterminate(true);
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        // Get the ID of the selected item
        int id = item.getItemId();
        // Respond to item selection
        switch (id)
        {
            case android.R.id.home:{
                // Example: a saved terminal of "" opens MysqlSettingsActivity; any other value,
                // null included, opens DashboardActivity, because "".equals(null) is false.
                if ("".equals(this.terminal))
                {
                    pd.dismiss();
                    Intent intent = new Intent( TerminalActivity.this, MysqlSettingsActivity.class );
                    startActivity( intent );
                    finish();
                    return true;
                }else
                    {
                    pd.dismiss();
                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
                }
            }
            default:                return super.onOptionsItemSelected(item);
        }
    }
}
