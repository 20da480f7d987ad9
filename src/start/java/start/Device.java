/*
 * Drives the app's activities by hand under Robolectric, keeping its own back stack of
 * ActivityControllers. command parses one line and acts on the open dialog or the top activity,
 * then calls settle. settle loops over a set of steps: idle the main looper, open an activity the
 * top started inside the app or note a request to outside, start a started service, and pop
 * finished activities while handing back their results. It stops after a round with no change.
 * screen and events report what happened, and events drains its list and keeps counters so each
 * toast, utterance and notification is reported once. launch must run first so the stack holds an
 * activity.
 */
package start;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device around the app under Robolectric: it opens the activities and services the app
 * starts, hands results back, keeps the clock, answers for the camera and the speech recognizer,
 * fires alarms, and shows what a user sees. Commands are what a user does:
 * tap NAME, type FIELD TEXT, menu TITLE|up, drawer [TITLE], back, wait MILLIS, date YYYY-MM-DD,
 * time HH:MM, photo, say TEXT, alarm, boot, away (to another app and back), screen. A NAME is a
 * view's id name, text or description.
 */
public final class Device {
    /**
     * The application context, used for the package manager, system services and the boot
     * broadcast.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /** The back stack, top first: controller, request code (-1: none), intent. */
    private final LinkedList<Object[]> stack = new LinkedList<>();
    /** What the device did on its own since last asked (activities opened, toasts, speech...). */
    private final List<String> events = new ArrayList<>();
    /** The latest request to an app outside this one (camera, speech), waiting for its result. */
    private ShadowActivity.IntentForResult outside;
    /**
     * The activity that made the outside request. The photo or speech answer goes back to it even
     * if other activities opened since.
     */
    private Activity outsideFor;
    /**
     * The speech engine last read by events, and how many of its spoken texts were already
     * reported.
     */
    private TextToSpeech speaker;
    private int spoken;
    /**
     * How many notifications events has already reported; those past this index count as new.
     */
    private int notified;
    /**
     * Text of the last reported toast, compared by identity in events.
     */
    private CharSequence toast;

    /** Installs the camera app and opens the launcher activity of the manifest. */
    public Device launch() {
        // Registering a ResolveInfo for ACTION_IMAGE_CAPTURE makes a package manager query for
        // that intent find a match. The package and class names are only labels.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // start settles afterwards, so whatever the launcher activity starts while being created
        // also opens.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity top() {
        // Null when the stack is empty, which command treats as the app having closed.
        return stack.isEmpty() ? null : (Activity) ((ActivityController<?>) stack.getFirst()[0]).get();
    }

    /** Opens an activity of the app as the app's own startActivity does. */
    public Device start(Intent intent) {
        open(intent, -1);
        settle();
        return this;
    }

    /**
     * Pauses the activity below unless it is already finishing, then pushes a controller built
     * from the intent's component class and runs it through setup (create, start, resume). A
     * request code of -1 means no result is delivered when it finishes.
     */
    private void open(Intent intent, int requestCode) {
        try {
            // Only explicit intents work here. A component class missing from the classpath
            // becomes an IllegalStateException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity below = top();
            if (below != null && !below.isFinishing()) {
                ((ActivityController<?>) stack.getFirst()[0]).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.addFirst(new Object[]{controller, requestCode, intent});
            events.add("opens " + type.getSimpleName());
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main thread and plays the system's part until nothing changes. */
    public void settle() {
        // At most 100 rounds, so an app that keeps starting things cannot keep the host looping.
        // The loop returns early after any round that changed nothing.
        for (int round = 0; round < 100; round++) {
            // Idling first runs posted work, so whatever the previous round caused is visible to
            // this round's checks.
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            // A request code of -1 marks a plain start; open keeps it so that no result goes back
            // later.
            ShadowActivity.IntentForResult started = top() == null ? null : shadowOf(top()).getNextStartedActivityForResult();
            if (started != null) {
                ComponentName component = started.intent.getComponent();
                // Only components in this app's package are opened. An intent without a component,
                // or one for another package, counts as outside.
                if (component != null && component.getPackageName().equals(app.getPackageName())) {
                    open(started.intent, started.requestCode);
                } else {
                    events.add("outside the app: " + started.intent.getAction() + (started.intent.getData() == null ? "" : " " + started.intent.getData()));
                    // Only a request that expects a result is kept for photo or say. An outside
                    // plain start replaces any waiting request with null.
                    outside = started.requestCode >= 0 ? started : null;
                    outsideFor = top();
                }
                changed = true;
            }
            // Each round starts at most one activity and one service, so several started together
            // are handled over successive rounds.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                try {
                    Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                    // The service is created and sent a single onStartCommand with flags 0 and
                    // start id 1.
                    Robolectric.buildService(type, service).create().startCommand(0, 1);
                    events.add("service started: " + type.getSimpleName());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                changed = true;
            }
            // A finishing top is popped and taken down. Its result goes to the activity now on top
            // if it was started for one, and then that activity resumes.
            Activity top = top();
            if (top != null && top.isFinishing()) {
                Object[] finished = stack.removeFirst();
                ((ActivityController<?>) finished[0]).pause().stop().destroy();
                Activity below = top();
                if (below != null) {
                    // Results are delivered only when the popped entry's request code is 0 or
                    // more. The entry's intent is passed as the request so Robolectric can match
                    // it to the caller's request code.
                    if ((int) finished[1] >= 0) {
                        // top still refers to the finished activity here, so its result code and
                        // data are read after it is destroyed.
                        shadowOf(below).receiveResult((Intent) finished[2], shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                    }
                    ((ActivityController<?>) stack.getFirst()[0]).resume();
                }
                changed = true;
            }
            // activities below the top that finished go away without being shown again
            for (Iterator<Object[]> it = stack.listIterator(Math.min(1, stack.size())); it.hasNext(); ) {
                ActivityController<?> controller = (ActivityController<?>) it.next()[0];
                if (controller.get().isFinishing()) {
                    controller.stop().destroy();
                    it.remove();
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    /** Does one user command, then lets the app and the device settle. */
    public Device command(String line) {
        // The first word is the command and the trimmed rest is its argument. For example, "type
        // name_field Ana Lee" gives "type" and "name_field Ana Lee", and the type case splits that
        // again into field and text.
        String name = line.trim().split(" ", 2)[0];
        String arg = line.trim().contains(" ") ? line.trim().split(" ", 2)[1].trim() : "";
        Activity top = top();
        // alarm and boot act on the system, so they still work after the last activity has closed.
        if (top == null && !name.equals("alarm") && !name.equals("boot")) {
            throw new IllegalArgumentException("the app has closed");
        }
        // The latest dialog counts only while it is still showing; then tap, type and back deal
        // with it first.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean inDialog = dialog != null && dialog.isShowing();
        switch (name) {
            case "tap": {
                List<View> views = new ArrayList<>();
                // Dialog views are collected before activity views, so when both have a view with
                // the same name, the dialog's view is tried first.
                if (inDialog) find(dialog.getWindow().getDecorView(), arg, views);
                find(top.getWindow().getDecorView(), arg, views);
                if (views.isEmpty()) throw new IllegalArgumentException("nothing to tap named " + arg);
                boolean tapped = false;
                // Matches are tried in order until tap reports that one responded.
                for (Iterator<View> it = views.iterator(); !tapped && it.hasNext(); ) {
                    tapped = tap(it.next());
                }
                if (!tapped) throw new IllegalArgumentException(arg + " does nothing when tapped");
                break;
            }
            case "type": {
                String[] parts = arg.split(" ", 2);
                // Only the first match is used, and only inside the dialog while one is open. A
                // missing text clears the field.
                View view = find(inDialog ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView(), parts[0]);
                if (!(view instanceof EditText)) throw new IllegalArgumentException("no field " + parts[0]);
                ((EditText) view).setText(parts.length > 1 ? parts[1] : "");
                break;
            }
            case "menu": {
                if (arg.equals("up")) {
                    // clickMenuItem with android.R.id.home reaches the activity's
                    // onOptionsItemSelected as the toolbar arrow does.
                    shadowOf(top).clickMenuItem(android.R.id.home);
                    break;
                }
                Menu menu = shadowOf(top).getOptionsMenu();
                // Items are matched by title with case ignored, and a hidden item counts as
                // absent.
                MenuItem item = menu == null ? null : item(menu, arg);
                if (item == null || !item.isVisible()) throw new IllegalArgumentException("no menu item " + arg);
                top.onOptionsItemSelected(item);
                break;
            }
            case "drawer": {
                DrawerLayout drawer = (DrawerLayout) find(top.getWindow().getDecorView(), "drawer_layout");
                if (drawer == null) throw new IllegalArgumentException("no drawer here");
                // Opening without animation makes the drawer open at once, so shown lets find and
                // screen see its NavigationView.
                drawer.openDrawer(GravityCompat.START, false);
                if (arg.isEmpty()) {
                    break;
                }
                NavigationView navigation = (NavigationView) find(drawer, "nav_view");
                MenuItem item = item(navigation.getMenu(), arg);
                if (item == null || !item.isVisible()) throw new IllegalArgumentException("no drawer item " + arg);
                // performIdentifierAction runs the matched item's action by its id.
                navigation.getMenu().performIdentifierAction(item.getItemId(), 0);
                break;
            }
            case "back":
                // As on a device, back first cancels an open dialog and reaches the activity only
                // when none is showing.
                if (inDialog) dialog.cancel();
                else top.onBackPressed();
                break;
            case "wait":
                // Moves the main looper's clock forward and runs everything due. For example,
                // "wait 1500" lets three utterances queued together on EngineShadow, at 500 ms
                // each, all report done.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
                break;
            case "date": {
                if (!(inDialog && dialog instanceof DatePickerDialog)) throw new IllegalArgumentException("no date picker");
                // The command's months count from 1 and DatePickerDialog's from 0, so a month of 3
                // becomes 2. The positive button then hands the date to the dialog's listener.
                String[] ymd = arg.split("-");
                ((DatePickerDialog) dialog).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                ((DatePickerDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
                break;
            }
            case "time": {
                if (!(inDialog && dialog instanceof TimePickerDialog)) throw new IllegalArgumentException("no time picker");
                // Hours are given on the 24-hour clock whatever the dialog shows, e.g. "time
                // 18:05". The positive button then hands them to the listener.
                String[] hm = arg.split(":");
                ((TimePickerDialog) dialog).updateTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
                ((TimePickerDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
                break;
            }
            case "photo":
            case "say": {
                boolean photo = name.equals("photo");
                String wanted = photo ? MediaStore.ACTION_IMAGE_CAPTURE : RecognizerIntent.ACTION_RECOGNIZE_SPEECH;
                // The answer must match the kind of request that is waiting. Answering clears the
                // request, so a second photo or say fails until the app asks again.
                if (outside == null || !wanted.equals(outside.intent.getAction())) {
                    throw new IllegalArgumentException("nothing is waiting for " + (photo ? "a photo" : "speech"));
                }
                Intent data = new Intent();
                if (photo) {
                    // The picture comes back as a small bitmap in the "data" extra, as from a
                    // capture intent that was given no output location.
                    Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(0xFF4CAF50);
                    data.putExtra("data", bitmap);
                } else {
                    // The whole argument becomes the single entry of EXTRA_RESULTS.
                    ArrayList<String> results = new ArrayList<>();
                    results.add(arg);
                    data.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results);
                }
                shadowOf(outsideFor).receiveResult(outside.intent, Activity.RESULT_OK, data);
                outside = null;
                break;
            }
            case "alarm": {
                AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
                // Only the next scheduled alarm fires. Peeking leaves it in the schedule, so a
                // second alarm command fires it again.
                if (shadowOf(alarms).peekNextScheduledAlarm() == null) throw new IllegalArgumentException("no alarm is set");
                PendingIntent operation = shadowOf(alarms).peekNextScheduledAlarm().operation;
                events.add("alarm fires: " + shadowOf(operation).getSavedIntent());
                try {
                    // send delivers the saved intent as the alarm would; its effects run when
                    // settle idles the main looper.
                    operation.send();
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                break;
            }
            case "away": {
                // Takes the top through onPause and onStop and back through onRestart, onStart and
                // onResume. The settle in between runs work posted on stop while the app is
                // hidden.
                ActivityController<?> controller = (ActivityController<?>) stack.getFirst()[0];
                controller.pause().stop();
                settle();
                controller.restart().resume();
                break;
            }
            case "boot":
                // setPackage limits the broadcast to this app's receivers.
                app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
                break;
            case "screen":
                // Nothing to do: the host prints the screen after every command anyway.
                break;
            default:
                // quit is listed because the input loop in Start ends on it before command is
                // called.
                throw new IllegalArgumentException("commands: tap, type, menu, drawer, back, wait, date, time, photo, say, alarm, boot, away, screen, quit");
        }
        settle();
        return this;
    }

    /**
     * Returns the first item whose title matches with case ignored. Only top-level items are
     * searched.
     */
    private static MenuItem item(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equalsIgnoreCase(String.valueOf(menu.getItem(i).getTitle()))) return menu.getItem(i);
        }
        return null;
    }

    /** Taps a view: its own listener, or the row or cell of a list that holds it. */
    private static boolean tap(View view) {
        // Walks from the view up through its parents. For example, a text inside a ListView row
        // reaches the row, whose parent is the AdapterView, and the row's item click is performed.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return true;
            }
            if (v.hasOnClickListeners()) {
                // A disabled view that has a listener ends the search with an error instead of
                // passing the tap to a parent.
                if (!v.isEnabled()) throw new IllegalArgumentException("it is locked");
                v.performClick();
                return true;
            }
        }
        // False lets command try the next view with the same name.
        return false;
    }

    /** The first shown view whose id name, text or description is this name, or null. */
    public View find(View view, String name) {
        List<View> found = new ArrayList<>();
        find(view, name, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Searches depth-first, parents before children, so found is in tree order. A hidden view
     * keeps all its children out of the search.
     */
    private void find(View view, String name, List<View> found) {
        if (!shown(view)) return;
        // Id names must match exactly and need a positive id. Texts (trimmed) and descriptions
        // match with case ignored.
        if ((view.getId() > 0 && name.equals(idName(view)))
                || (view instanceof TextView && name.equalsIgnoreCase(((TextView) view).getText().toString().trim()))
                || name.equalsIgnoreCase(String.valueOf(view.getContentDescription()))) {
            found.add(view);
        }
        if (!(view instanceof ViewGroup)) return;
        // Starts at firstShown, so children covered by a later child with a background are not
        // searched.
        for (int i = firstShown((ViewGroup) view); i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), name, found);
        }
    }

    /** Whether the screen shows this view, as far as the view itself tells: visible, and not a closed drawer. */
    private static boolean shown(View view) {
        // A NavigationView is cast to sit directly in a DrawerLayout, and it counts as shown only
        // while that drawer is open.
        return view.getVisibility() == View.VISIBLE
                && !(view instanceof NavigationView && !((DrawerLayout) view.getParent()).isDrawerOpen(view));
    }

    /** The first child the screen shows: in a frame, a child with a background covers the children below it (a Snackbar only a strip). */
    private static int firstShown(ViewGroup group) {
        // The last child with a background wins. For example, in a FrameLayout with backgrounds on
        // children 0 and 1 of three, the result is 1, so only children 1 and 2 are searched or
        // listed. Groups that are not FrameLayouts give 0.
        int first = 0;
        for (int i = 0; group instanceof FrameLayout && i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getBackground() != null && !(group.getChildAt(i) instanceof Snackbar.SnackbarLayout)) first = i;
        }
        return first;
    }

    private static String idName(View view) {
        try {
            // Gives the resource entry name, e.g. "list" for R.id.list. An id that has no resource
            // entry makes the lookup throw, which gives an empty name.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** What a user sees now: the activity, its title, the texts in screen order, an open dialog. */
    public String screen() {
        Activity top = top();
        if (top == null) return "[the app has closed]";
        // The AppCompat bar's title is used when there is such a bar, and a hidden bar gives no
        // title. Without that bar, the activity's own title is used.
        ActionBar bar = top instanceof AppCompatActivity ? ((AppCompatActivity) top).getSupportActionBar() : null;
        CharSequence title = bar == null ? top.getTitle() : bar.isShowing() ? bar.getTitle() : null;
        StringBuilder out = new StringBuilder("== " + top.getClass().getSimpleName() + (title == null ? "" : " | " + title) + "\n");
        texts(top.getWindow().getDecorView(), out, "");
        // The dialog's texts follow the activity's, after a separator line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("  -- dialog --\n");
            texts(dialog.getWindow().getDecorView(), out, "");
        }
        return out.toString();
    }

    /** What happened besides the screen since last asked: opened activities, toasts, speech, notifications. */
    public List<String> events() {
        // Only the latest toast is seen, so two toasts shown between calls give one event.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getTextOfLatestToast() != toast) {
            toast = ShadowToast.getTextOfLatestToast();
            events.add("toast: " + toast);
        }
        // Only the most recently created engine is read.
        TextToSpeech tts = EngineShadow.getLastTextToSpeechInstance();
        if (tts != null) {
            List<String> said = shadowOf(tts).getSpokenTextList();
            if (tts != speaker) {  // a new engine starts its own list
                speaker = tts;
                spoken = 0;
            }
            // If the list is now shorter than the count, the count drops to the list's size so
            // subList stays in range.
            spoken = Math.min(spoken, said.size());
            for (String text : said.subList(spoken, said.size())) events.add("speaks: " + text);
            spoken = said.size();
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // For example, with notified at 2 and three notifications posted, only the third is
        // reported.
        for (Notification n : all.subList(Math.min(notified, all.size()), all.size())) {
            events.add("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        notified = all.size();
        // Returns a copy and clears the list, so each event is reported only once.
        List<String> happened = new ArrayList<>(events);
        events.clear();
        return happened;
    }

    /**
     * Writes one line per visible text-bearing view. Disabled views are marked (locked), and empty
     * texts show their hint.
     */
    private void texts(View view, StringBuilder out, String indent) {
        if (!shown(view)) return;
        String id = view.getId() > 0 ? idName(view) : "";
        String locked = view.isEnabled() ? "" : " (locked)";
        // The meter shows only whether it runs, since it has no text.
        if (view instanceof VuMeterView) {
            out.append(indent).append(((VuMeterView) view).isRunning() ? "[meter running]" : "[meter still]").append('\n');
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            String hint = field.getText().length() == 0 && field.getHint() != null ? " (" + field.getHint() + ")" : "";
            out.append(indent).append(id).append(": \"").append(field.getText()).append('"').append(hint).append(locked).append('\n');
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().trim();
            if (shown.isEmpty() && text.getHint() != null) shown = "(" + text.getHint() + ")";
            // Any text with a click listener is bracketed like a button, to show it can be tapped.
            boolean button = view.hasOnClickListeners() || view instanceof Button;
            if (!shown.isEmpty()) out.append(indent).append(button ? "[" + shown + "]" : shown).append(locked).append('\n');
        } else if (view instanceof ImageButton && view.getContentDescription() != null) {
            out.append(indent).append('[').append(view.getContentDescription()).append(']').append(locked).append('\n');
        } else if (view instanceof Spinner) {
            out.append(indent).append(id).append(": ").append(((Spinner) view).getSelectedItem()).append(" (v)").append(locked).append('\n');
            // A Spinner's children are skipped, since its selected item is already on its line.
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Rows are the direct children of a RecyclerView. Each starts with a "-" line, and its
            // texts are indented two more spaces.
            boolean row = view.getParent() instanceof RecyclerView;
            if (row) out.append(indent).append("-\n");
            for (int i = firstShown(group); i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out, row ? indent + "  " : indent);
            }
        }
    }
}
