/*
 * Drives the app by hand in a Robolectric run and prints what a user would see, doing the host's
 * work itself. start() brings up the admin-server replacement, launches the launcher activity,
 * then calls act() and show() for each action. The stack of activity controllers is the shared
 * state: open() pushes onto it, host() pops what finished and opens what the app asked for, and
 * top() and dialog() read its head. show() runs the main looper and the clock, calling host()
 * between tasks, while screen() and texts() render the front activity and its dialog as indented
 * text.
 */
package com.obrafen.makemoneyfromfacebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import adminserver.AdminServer;

/**
 * The start, not a test: plays the host's part. It starts the admin-server replacement, launches
 * the manifest's launcher activity, keeps the activity stack, runs the user actions given in the
 * system property "actions" (separated by ';') and prints what a user sees after each one.
 * Run it with: mvn -B -q test -Dtest=Launcher -Dactions="tap 3; up; menu apps"
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class Launcher extends AppTest {
    /**
     * Printed when an action is unknown, has the wrong number of words or finds nothing to act on.
     */
    private static final String USAGE = "usage: tap N | menu ID | up | back | button TEXT | offline | online | relaunch";

    /**
     * Head is the activity in front; push and peek both work on the head, so the deque is used as
     * a stack.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Filled by host() with toasts, outside pages and AdMob log lines, and emptied by
     * printEvents() once printed.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Class name of the manifest's launcher activity, so starting() can tell when the app is still
     * on its first screen.
     */
    private String launcher;
    /**
     * The network as it was at start, put back by the "online" action after "offline" has cleared
     * it.
     */
    private NetworkInfo network;
    /**
     * How many toasts have been reported so far; host() reports only those past this count, so
     * each one is printed once.
     */
    private int toasts;
    /**
     * Same for log items under the "AdMob" tag: an index into that tag's log list.
     */
    private int adLogs;

    @Test
    public void start() throws Exception {
        // Sends stderr to a file so standard output carries only the screens and events.
        System.setErr(new PrintStream(new FileOutputStream("target/launcher-stderr.log")));
        AdminServer server = AdminServer.start();
        // Taken before any action can run "offline", which sets the active network to null.
        network = connectivity().getActiveNetworkInfo();
        try {
            launch();
            show("launch", null);
            // With no "actions" property the split gives one empty string, which the emptiness
            // check skips, as it does for a trailing ';'. Each action is split into a verb and at
            // most one argument, so "button Update now" keeps "Update now" whole.
            for (String action : System.getProperty("actions", "").split(";")) {
                // The front activity before the action, so show() does not print again a screen
                // that was already printed.
                Activity before = top();
                if (!action.trim().isEmpty() && act(action.trim().split("\\s+", 2))) {
                    show(action.trim(), before);
                }
            }
            // Runs only when every action completed without throwing; the server is stopped in
            // either case.
            close();
        } finally {
            server.stop();
        }
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void launch() throws Exception {
        // Finds the launcher activity through the package manager the way a home screen would;
        // get(0) throws when the app declares none.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        open(main.setClassName(app, launcher));
    }

    /**
     * Mirrors a host starting an activity: the current front is paused and stopped first, then the
     * new one is built with setup(), which takes it through create, start and resume.
     * Class.forName fails when the class is missing, and asSubclass throws when it is not an
     * Activity.
     */
    private void open(Intent intent) throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Closes the app, as a user swiping it away would. */
    private void close() {
        // Only the front activity is resumed; those beneath it were already stopped when something
        // opened over them, so they are only destroyed.
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        while (!stack.isEmpty()) {
            stack.pop().destroy();
        }
    }

    /** Runs one user action; false when nothing was done. */
    private boolean act(String[] action) throws Exception {
        Activity top = top();
        Dialog dialog = dialog();
        // The network actions and relaunch come before the empty-stack check, so they also work
        // after the app has closed.
        switch (action[0]) {
            case "offline":
                shadowOf(connectivity()).setActiveNetworkInfo(null);
                return true;
            case "online":
                shadowOf(connectivity()).setActiveNetworkInfo(network);
                return true;
            case "relaunch":
                close();
                launch();
                return true;
        }
        if (top == null) {
            System.out.println("nothing on screen: " + USAGE);
            return false;
        }
        // N counts from 1 for the user: "tap 3" clicks position 2. Only the first AdapterView in
        // breadth-first order is tapped, and only when no dialog covers the screen. The result is
        // that of performItemClick, which is true only when a listener handled the click.
        if (action[0].equals("tap") && action.length == 2 && action[1].matches("\\d+") && dialog == null) {
            AdapterView<?> list = find(top.findViewById(android.R.id.content), AdapterView.class);
            int position = Integer.parseInt(action[1]) - 1;
            if (list != null && position >= 0 && position < list.getCount()) {
                return list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
            }
        } else if (action[0].equals("menu") && action.length == 2) {
            // Turns a resource name such as "apps" into its id in the app's package; getIdentifier
            // gives 0 when there is no such id.
            int id = top.getResources().getIdentifier(action[1], "id", app.getPackageName());
            if (id != 0 && shadowOf(top).clickMenuItem(id)) {
                return true;
            }
        } else if (action[0].equals("up") && action.length == 1) {
            // The action bar's Up arrow arrives as the home menu item.
            if (shadowOf(top).clickMenuItem(android.R.id.home)) {
                return true;
            }
        } else if (action[0].equals("back") && action.length == 1) {
            // An open dialog takes Back before the activity, as it does on a device.
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                top.onBackPressed();
            }
            return true;
        } else if (action[0].equals("button") && action.length == 2) {
            // Searches the dialog's window when one is open, otherwise the activity's content; the
            // first button whose text matches, ignoring case, is clicked.
            for (View view : views(dialog != null ? dialog.getWindow().getDecorView() : top.findViewById(android.R.id.content))) {
                if (view instanceof Button && ((Button) view).getText().toString().equalsIgnoreCase(action[1])) {
                    return view.performClick();
                }
            }
        }
        // Every branch that acted has already returned, so reaching here means nothing was done
        // and show() is not called.
        System.out.println(USAGE);
        return false;
    }

    /**
     * Lets the app settle, running the main looper one task at a time so that an activity the app
     * starts is shown at once, as a phone would. Then prints what happened on the way, each screen
     * that came and went, and the screen in front.
     */
    private void show(String after, Activity before) throws Exception {
        System.out.println("== after " + after);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Activity front = top();
        String screen = screen();
        long quietSince = System.currentTimeMillis();
        // Gives up after 15 seconds of wall time. Each pass runs host(), prints any screen that
        // was in front only briefly, then the events, and checks whether the screen text has
        // changed.
        for (long start = quietSince, now = start; now - start < 15000; now = System.currentTimeMillis()) {
            host();
            if (top() != front) {
                // A screen that was replaced during this wait is printed once, unless it is the
                // one that was in front before the action and so was printed already.
                if (front != null && front != before) {
                    System.out.print(screen);
                }
                front = top();
            }
            printEvents();
            String seen = screen();
            if (!seen.equals(screen)) {
                screen = seen;
                quietSince = now;
            } else if (now - quietSince > 1000 && !starting() && !adSdkBusy()) {
                break;
            }
            Thread.sleep(50);
            // Moves the Robolectric clock by the same 50 ms, so delayed messages and timers come
            // due as they would on a phone.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            // One task at a time with host() after each, so an activity started by a task is
            // opened before the next task runs, as it would be on a phone.
            while (!looper.isIdle()) {
                looper.runOneTask();
                host();
            }
        }
        System.out.print(screen);
    }

    /** Whether a thread is running the Facebook SDK's code. */
    private static boolean adSdkBusy() {
        // Checks the stack frames of every live thread for a class in the com.facebook.ads
        // package; loading work on a background thread counts as busy.
        return Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
                .anyMatch(frame -> frame.getClassName().startsWith("com.facebook.ads"));
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private void printEvents() {
        for (String event : events) {
            System.out.println("  " + event);
        }
        events.clear();
    }

    /** The launcher activity alone with no dialog is still starting: it waits for the server or its timer. */
    private boolean starting() {
        // True only while the single activity is the launcher and it shows no dialog; once it
        // shows a popup, its screen can settle and be printed.
        return stack.size() == 1 && stack.peek().get().getClass().getName().equals(launcher) && dialog() == null;
    }

    /** The host's part: starts what the app started, removes what it finished. */
    private void host() throws ClassNotFoundException {
        Intent next;
        // Drains every intent the app started since the last call. Intents for this package become
        // activities; anything else, such as a view intent for a web page, is only recorded as an
        // event with its data.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next);
            } else {
                events.add("opened outside page: " + next.getDataString());
            }
        }
        // Removes one finishing activity per pass and then scans again, since changing the deque
        // while iterating over it would throw. A removed front activity is paused and stopped
        // first and the one below it is restarted and resumed; one further down was already
        // stopped, so it is only destroyed.
        for (boolean removed = true; removed; ) {
            removed = false;
            for (ActivityController<? extends Activity> controller : stack) {
                if (controller.get().isFinishing()) {
                    boolean top = controller == stack.peek();
                    (top ? controller.pause().stop() : controller).destroy();
                    stack.remove(controller);
                    if (top && !stack.isEmpty()) {
                        stack.peek().restart().resume();
                    }
                    removed = true;
                    break;
                }
            }
        }
        // Each toast shown since the last call adds an event carrying the text of the latest
        // toast.
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            events.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdMob");
        for (; adLogs < logs.size(); adLogs++) {
            events.add("ad: " + logs.get(adLogs).msg);
        }
    }

    /** The open dialog of the activity in front, if any. */
    private Dialog dialog() {
        // Robolectric keeps the most recent dialog even after it is dismissed, so a dialog counts
        // only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || stack.isEmpty()) {
            return null;
        }
        Context context = dialog.getContext();
        // A dialog's context may be a wrapper around its activity, so base contexts are followed
        // until the front activity or a context that is not a wrapper is reached; a dialog of
        // another activity gives null.
        while (context instanceof ContextWrapper && context != stack.peek().get()) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == stack.peek().get() ? dialog : null;
    }

    private String screen() {
        if (stack.isEmpty()) {
            return "(the app is closed)\n";
        }
        Activity top = stack.peek().get();
        // Casts the front activity to AppCompatActivity, so this rendering works only for
        // activities of that kind.
        ActionBar bar = ((AppCompatActivity) top).getSupportActionBar();
        // The header names the activity class and, when the action bar shows, its title, with "(Up
        // arrow)" when the display options include home-as-up.
        StringBuilder out = new StringBuilder("[" + top.getClass().getSimpleName() + "]"
                + (bar != null && bar.isShowing() ? " title: " + bar.getTitle() + ((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0 ? " (Up arrow)" : "") : "") + "\n");
        texts(top.findViewById(android.R.id.content), out, "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("  dialog:\n");
            texts(dialog.getWindow().getDecorView(), out, "    ");
        }
        return out.toString();
    }

    private void texts(View view, StringBuilder out, String indent) {
        // A view that is not visible is skipped along with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The banner container is summarised by the class of each child, with the child's text
        // only for a visible TextView.
        if (view.getId() == R.id.adView) {
            out.append(indent).append("banner:");
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View ad = ((ViewGroup) view).getChildAt(i);
                out.append(' ').append(ad.getClass().getName()).append(ad.getVisibility() == View.VISIBLE && ad instanceof TextView ? " \"" + ((TextView) ad).getText() + "\"" : " (no ad)");
            }
            out.append('\n');
        } else if (view instanceof AdapterView) {
            // One line per row that the list has laid out: the rows' texts in breadth-first order,
            // plus "(icon)" for each image that has a drawable.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                for (View part : views(((ViewGroup) view).getChildAt(i))) {
                    if (part instanceof TextView) {
                        row.append(((TextView) part).getText()).append(' ');
                    } else if (part instanceof ImageView && ((ImageView) part).getDrawable() != null) {
                        row.append("(icon) ");
                    }
                }
                out.append(indent).append("- ").append(row.toString().trim()).append('\n');
            }
        } else if (view instanceof Button) {
            out.append(indent).append('[').append(((Button) view).getText()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }

    /**
     * Breadth-first listing built by walking a list that grows as it goes; children of a group
     * that is not visible are left out, though the root is always included.
     */
    private static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup && all.get(i).getVisibility() == View.VISIBLE) {
                for (int j = 0; j < ((ViewGroup) all.get(i)).getChildCount(); j++) {
                    all.add(((ViewGroup) all.get(i)).getChildAt(j));
                }
            }
        }
        return all;
    }

    /**
     * The first view of the given type in breadth-first order, or null when there is none.
     */
    private static <T> T find(View root, Class<T> type) {
        for (View view : views(root)) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }
}
