/*
 * Shared base for the Robolectric tests. It writes notes straight into DBManager, builds
 * MainActivity and keeps its controller so tests can replay its lifecycle, and follows started
 * intents with next and returnResult. Most helpers advance the main looper after they act, so work
 * posted by the app runs before the assertions.
 */
package wsh.tool.smartnote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import wsh.tool.db.DBManager;
import wsh.tool.db.Text_Note;

/** What the tests share: notes in the database, starting screens and following their intents. */
public abstract class AppTest {
    /**
     * Milliseconds since the epoch, and it only grows. Each addNote adds 60000 before use, so the
     * first note gets 1700000060000 and the next 1700000120000. A later note therefore always has
     * a later time.
     */
    static long clock = 1700000000000L;

    /**
     * Set by startMain. Tests call pause().stop().restart().resume() on it to make the main screen
     * reload.
     */
    ActivityController<MainActivity> mainController;

    static Text_Note addNote(String content, int colorId, String objectId) {
        // The title is empty and createTime is the advanced clock. alterTime copies it, so a fresh
        // note has equal create and alter times. colorId picks the group, and objeceId "" means
        // the note is not in the cloud.
        Text_Note note = new Text_Note("", content, String.valueOf(clock += 60000));
        note.alterTime = note.createTime;
        note.colorId = colorId;
        note.objeceId = objectId;
        DBManager.addNote(RuntimeEnvironment.getApplication(), note);
        // This relies on queryNotes listing the newest note first, which the just-added note is,
        // since its clock time is the largest.
        return DBManager.queryNotes(RuntimeEnvironment.getApplication()).get(0);
    }

    MainActivity startMain() {
        // setup runs the activity through create, start and resume. The one-second idle lets
        // delayed work posted at startup run before any view is read.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        idle(Duration.ofSeconds(1));
        return mainController.get();
    }

    /** Starts the activity that from last started, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each start can be followed only once.
        // Building the new activity from that same intent gives it the extras the caller put in.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(Duration.ZERO);
        return activity;
    }

    /** Hands the finished activity's result back to the one that started it. */
    static void returnResult(Activity from, Activity finished) {
        // The request intent lets receiveResult match the original startActivityForResult call, so
        // the caller's onActivityResult gets the finished activity's result code and data.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Sends a full press, down then up, so handlers tied to either action see it.
     */
    static void key(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** A finger down and up in the middle of the view, for views that take clicks from touches alone. */
    static void tap(View view) {
        // Coordinates are relative to the view. A view with no size yet gets a tap at 0,0. The
        // one-second idle lets clicks the view posts after ACTION_UP run.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle(Duration.ofSeconds(1));
    }

    /** Presses the latest dialog's positive button. */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Zero time runs only tasks already due, which is enough for work the button's listener
        // posts.
        idle(Duration.ZERO);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The 100 ms idle lets the RecyclerView lay out and bind its rows.
     * findViewHolderForAdapterPosition returns null for a position with no bound row, so a
     * position past the shown rows throws NullPointerException here.
     */
    static View noteView(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.activitymain_recyclerview);
        idle(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String noteText(MainActivity main, int position) {
        return ((TextView) noteView(main, position).findViewById(R.id.itemRecyclerNote_tvContent)).getText().toString();
    }
}
