/*
 * Checks the theme package whose built resources Robolectric loaded. It confirms that each
 * generated R constant matches its resource and that every drawable loads. It then launches the
 * activity, checks its text and dialog against the string resources, and clicks OK to confirm that
 * the activity finishes. Finally it checks that the theme action resolves to exactly this package.
 */
package com.welvebex.theme.gowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs once as each theme package: the one whose built resources Robolectric loads. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();
    /**
     * pkg varies from run to run, so all reflective and by-name lookups below are built from it
     * instead of a fixed package.
     */
    private final String pkg = context.getPackageName();

    @Test
    public void everyConstantOfRNamesItsResourceWithTheSameId() throws Exception {
        for (String type : new String[] {"drawable", "layout", "string"}) {
            // Loads the generated inner class by name, such as pkg + ".R$string", so the test
            // works for any theme package.
            for (Field field : Class.forName(pkg + ".R$" + type).getFields()) {
                String name = field.getName();
                // The constant's value must equal the id found by name. The message, for example
                // pkg:string/dialogok, names the resource that failed.
                assertEquals(pkg + ":" + type + "/" + name, field.getInt(null), resources.getIdentifier(name, type, pkg));
                if (type.equals("drawable")) {
                    // Every drawable constant must also load, not just resolve to an id.
                    assertNotNull(name, resources.getDrawable(field.getInt(null), null));
                }
            }
        }
    }

    @Test
    public void launcherShowsMainAndTheDialogWhoseButtonClosesIt() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // This is the root of the main layout, whose first child must be a TextView showing the
        // string hello.
        ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(string("hello"), ((TextView) main.getChildAt(0)).getText().toString());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(string("dialogtitle"), shadowOf(dialog).getTitle().toString());
        assertEquals(string("dialogcontent"), shadowOf(dialog).getMessage().toString());
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(string("dialogok"), ok.getText().toString());
        ok.performClick();
        // The dialog delivers its button listener through a message on the main looper, so the
        // looper must be drained before finish() has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goWidgetFindsTheThemeByItsAction() {
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(
                new Intent("com.gau.go.launcherex.theme.gowidget").addCategory(Intent.CATEGORY_DEFAULT), 0);
        // Exactly one activity may answer the action, so a second declaring activity in the
        // manifest would make the count 2 and fail.
        assertEquals(1, found.size());
        assertEquals(pkg, found.get(0).activityInfo.packageName);
    }

    private String string(String name) {
        // A missing name yields id 0 and a NotFoundException, so the test fails on absent strings
        // instead of comparing against null.
        return resources.getString(resources.getIdentifier(name, "string", pkg));
    }
}
