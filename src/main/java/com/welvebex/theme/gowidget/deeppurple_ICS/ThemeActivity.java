/*
 * Sets the main layout and immediately shows an alert dialog whose title, message and button label
 * all come from string resources. Pressing its positive button finishes the activity, so the
 * screen closes only on confirmation.
 */
package com.welvebex.theme.gowidget.deeppurple_ICS;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class ThemeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialogtitle)
                .setMessage(R.string.dialogcontent)
                .setPositiveButton(R.string.dialogok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this button finishes the activity. Cancelling the dialog with back,
                        // which the builder allows by default, leaves the main layout showing.
                        finish();
                    }
                })
                .show();
    }
}
