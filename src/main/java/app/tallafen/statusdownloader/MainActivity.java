/*
 * Opens on the home layout, wires btnQuotes and btnSaved to start the quotes or the saved screen,
 * and asks for storage access when write access is not yet granted. The content view must be set
 * before the toolbar and buttons are looked up, since findViewById searches that layout.
 */
package app.tallafen.statusdownloader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * The launcher: holds the home (MainFragment) and opens the quotes and the saved screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.btnQuotes).setOnClickListener(this);
        findViewById(R.id.btnSaved).setOnClickListener(this);
        // The home reads the statuses from external storage and the viewers save there.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Read and write are requested together in one dialog, although the check above looks
            // only at write.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than btnQuotes opens the saved screen; only the two buttons get this
        // listener, in onCreate.
        startActivity(new Intent(this, v.getId() == R.id.btnQuotes ? QuoteActivity.class : SavedActivity.class));
    }
}
