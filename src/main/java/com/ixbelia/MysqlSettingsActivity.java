/*
 * Loads the EPOS MySQL connection settings from the local SQLite settings row into five inputs,
 * and on save tries a connection with what was typed. The attempt runs on a worker thread and its
 * result comes back to the main thread. A failure only shows a message. A success stores the
 * settings, inserting the row if the table is empty and updating it otherwise, then opens
 * TerminalActivity and closes this screen.
 */
package com.ixbelia;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbelia.database.SqliteDBHelper;
import com.ixbelia.netUtils.Global;

/**
 * Holds the EPOS database settings (row 1 of the local settings table), connects to that MySQL
 * database and moves on to the terminal choice.
 */
public class MysqlSettingsActivity extends AppCompatActivity
{
    /**
     * Inputs for the five settings, filled from the stored row and read again on each save.
     */
    EditText host, port, databaseName, username, password;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysql_settings);
        setTitle(R.string.epos_db_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5e9c00")));
        host = findViewById(R.id.edt_db_host);
        port = findViewById(R.id.edt_db_port);
        databaseName = findViewById(R.id.edt_db_name);
        username = findViewById(R.id.edt_db_username);
        password = findViewById(R.id.edt_db_password);

        // Replaces the shared static Global.mylitedb each time this screen is created, so later
        // readers of that static get this helper.
        Global.mylitedb = new SqliteDBHelper(this);
        Cursor cursor = Global.mylitedb.getData(1);
        // With no stored row the cursor is empty, and the fields stay blank for a first setup.
        if (cursor.moveToFirst())
        {
            host.setText(cursor.getString(cursor.getColumnIndex(SqliteDBHelper.SETTINGS_COLUMN_HOST)));
            port.setText(cursor.getString(cursor.getColumnIndex(SqliteDBHelper.SETTINGS_COLUMN_PORT)));
            databaseName.setText(cursor.getString(cursor.getColumnIndex(SqliteDBHelper.SETTINGS_COLUMN_DATABASENAME)));
            username.setText(cursor.getString(cursor.getColumnIndex(SqliteDBHelper.SETTINGS_COLUMN_USERNAME)));
            password.setText(cursor.getString(cursor.getColumnIndex(SqliteDBHelper.SETTINGS_COLUMN_PASSWORD)));
        }
        cursor.close();

        findViewById(R.id.btn_save_db_settings).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Host, port, database name and username are trimmed, but the password is taken as
                // typed, so spaces in it are kept. The values are copied to finals because the
                // worker thread reads them after this click handler returns.
                final String h = host.getText().toString().trim(), p = port.getText().toString().trim(),
                        db = databaseName.getText().toString().trim(), u = username.getText().toString().trim(),
                        pw = password.getText().toString();
                // The connection is made off the main thread, which may not use the network.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Blocks this worker thread until the attempt finishes; the boolean is the
                        // only result passed on.
                        final boolean connected = Global.mySQL.makeConnection(h, p, db, u, pw);
                        // Toasts, database writes and starting an activity happen back on the main
                        // thread.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Only settings that connect are kept; a new database means choosing the terminal again.
                                if (!connected)
                                {
                                    Toast.makeText(getApplicationContext(), R.string.epos_cannot_connect, Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (Global.mylitedb.numberOFRows() == 0)
                                {
                                    // The helper takes host, username, password, port and then
                                    // database, an order unlike that of the inputs.
                                    Global.mylitedb.insertDBInfo(h, u, pw, p, db);
                                } else
                                {
                                    Global.mylitedb.updateDBInfo(h, u, pw, p, db);
                                }
                                // Calling finish removes this screen, so Back from the terminal
                                // choice does not return to it.
                                startActivity(new Intent(MysqlSettingsActivity.this, TerminalActivity.class));
                                finish();
                            }
                        });
                    }
                }).start();
            }
        });
    }
}
