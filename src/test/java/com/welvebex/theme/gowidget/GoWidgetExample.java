/*
 * Launches the running package's launcher activity under Robolectric and prints the text and
 * dialog it displays. It then queries every activity declaring the theme action and, for each
 * match, prints that package's title, info and widget style strings and the ids of the preview
 * drawables it has. Nothing is asserted, so the run fails only when a lookup throws.
 */
package com.welvebex.theme.gowidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start example. It stands in for GO Widget, which can't be had here, and does its part and no more.
 * Run once as each theme package: mvn -B test -Dtest=GoWidgetExample
 * First it opens the theme as the home screen does and prints what the screen shows; then, as GO Widget,
 * it finds theme packages by their action and reads each one's strings and preview drawables by name.
 */
@RunWith(RobolectricTestRunner.class)
public class GoWidgetExample {
    /**
     * This is the intent action a theme activity must declare, together with the default category,
     * for the query further down to find it.
     */
    static final String THEME_ACTION = "com.gau.go.launcherex.theme.gowidget";
    /**
     * These string names are read from every theme that is found, so each one must exist in each
     * found package or string() throws.
     */
    static final String[] WIDGET_TITLES = {"contact1", "contact2", "sms42title", "sms44title", "sms44sessiontitle",
            "sms3dtitle", "task11title", "task22title", "task42title", "tasknews41title", "fb44title",
            "twitter44themetitle", "twitter41themetitle", "theme_43_title", "theme_22_title", "bookmark_theme_title",
            "switch_black", "search1", "emailthemetitle", "gostore_theme", "note_theme_43_title"};
    /**
     * Preview drawables are optional: a name that a package lacks is skipped instead of failing
     * the run.
     */
    static final String[] PREVIEWS = {"bookmark_preview44", "calendar_22_preview", "calendar_43_preview",
            "contact_preview24", "contact_preview44", "facebook_preview41", "facebook_preview44", "gostore_preview",
            "gw_search_11_preview", "gw_search_41_preview", "search_preview41", "switch11_black_preview",
            "switch_black_preview"};

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();

        // The launcher activity is resolved from the manifest, so the same code serves whichever
        // theme package the test is running as.
        Intent launch = packageManager.getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The content frame's first child is the root of the layout passed to setContentView, and
        // that root's first child is read as a TextView.
        ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // setup() has already run onCreate, which showed the dialog, so the most recent dialog
        // that Robolectric recorded is the theme's.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("Home screen opens " + launch.getComponent().flattenToShortString());
        System.out.println("  screen: " + ((TextView) main.getChildAt(0)).getText());
        System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage()
                + " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]");

        Intent query = new Intent(THEME_ACTION).addCategory(Intent.CATEGORY_DEFAULT);
        for (ResolveInfo found : packageManager.queryIntentActivities(query, 0)) {
            String pkg = found.activityInfo.packageName;
            // These resources belong to the found package, so every lookup goes by name with pkg
            // instead of through this build's R constants.
            Resources theme = packageManager.getResourcesForApplication(pkg);
            System.out.println("GO Widget finds theme " + pkg);
            System.out.println("  " + string(theme, pkg, "theme_title") + ": " + string(theme, pkg, "theme_info"));
            for (String title : WIDGET_TITLES) {
                System.out.println("  widget style " + title + ": " + string(theme, pkg, title));
            }
            for (String preview : PREVIEWS) {
                int id = theme.getIdentifier(preview, "drawable", pkg);
                // getIdentifier returns 0 for an unknown name. The getDrawable check also confirms
                // that the resource actually loads before its id is printed.
                if (id != 0 && theme.getDrawable(id, null) != null) {
                    // %08x zero-pads the id to eight hex digits, so an id of 0x1a prints as
                    // 0x0000001a.
                    System.out.printf("  preview %s: 0x%08x%n", preview, id);
                }
            }
        }
    }

    private static String string(Resources resources, String pkg, String name) {
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException, so
        // every requested name is effectively required.
        return resources.getString(resources.getIdentifier(name, "string", pkg));
    }
}
