/*
 * Robolectric tests that drive MainActivity through its screen: signing in, picking or sharing a
 * video, scheduling the upload job, running it against a loopback GraphServer, and cancelling. The
 * HTTP client and the access token are shared static state, so tearDown cancels every request and
 * signs out. upload() points graph_url at the test port, fills the form, then runs job 1 by hand
 * from its pending extras. Client callbacks and toasts are posted to the main looper, so waitFor
 * idles it while polling for the expected toast.
 */
package supersonic.rullah.fbvideouploader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.job.*;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import com.a.b.h_2;
import com.facebook.*;
import com.facebook.login.f;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File file = new File(app.getCacheDir(), "clip.mp4");
    /**
     * 300,000 bytes exceed the client's 65,536-byte buffer, so progress arrives in five reads:
     * four full ones and one of 37,856 bytes.
     */
    private final byte[] bytes = new byte[300_000];
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Random content makes any lost or altered byte fail the byte-for-byte check of the source
        // part.
        new Random().nextBytes(bytes);
        Files.write(file.toPath(), bytes);
    }

    @After
    public void tearDown() {
        // The client and the token are process-wide, so a pending request or a signed-in token
        // would otherwise leak into the next test.
        h_2.b(app).c();
        f.a().b();
    }

    private MainActivity start(Intent intent) {
        // setup() creates, starts, resumes and shows the activity, so its views can be clicked at
        // once.
        return activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private void share(String type) {
        start(new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitFor(String toast) throws Exception {
        // 200 rounds of 50 ms give up after about 10 seconds. Each round idles the main looper so
        // that posted callbacks and toasts run.
        for (int n = 0; n < 200 && !toast.equals(toast()); n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After a timeout this fails and shows the last toast seen.
        assertEquals(toast, toast());
    }

    private Notification notification() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100);
    }

    private JobInfo job() {
        // Null when no job 1 is pending, as after a cancel.
        return app.getSystemService(JobScheduler.class).getPendingJob(1);
    }

    /** Uploads the shared file as "Only me" and runs job 1 as JobScheduler would. */
    private void upload(int port) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("graph_url", "http://127.0.0.1:" + port + "/me/videos").commit();
        // share() starts the activity, so it must come before any click.
        share("video/mp4");
        click(R.id.login_button);
        ((EditText) view(R.id.descText)).setText("My clip");
        ((Spinner) view(R.id.privacy)).setSelection(2);
        click(R.id.upload);
        // onStartJob only reads the extras and hands params back to jobFinished, so the other
        // constructor arguments can be empty.
        Robolectric.setupService(JobSchedulerService.class).onStartJob(new JobParameters(
                null, null, 1, job().getExtras(), null, null, 0, false, false, false, null, null, null));
    }

    private void assertLocked(boolean locked) {
        for (int id : new int[]{R.id.upload, R.id.select, R.id.privacy}) {
            assertEquals(!locked, view(id).isEnabled());
        }
        assertEquals(locked ? View.VISIBLE : View.INVISIBLE, view(R.id.cancel).getVisibility());
    }

    @Test
    public void startShowsTheScreen() {
        start(null);
        assertEquals(View.INVISIBLE, view(R.id.progressBar).getVisibility());
        assertLocked(false);
    }

    @Test
    public void signInGrantsPublishActions() {
        start(null);
        click(R.id.login_button);
        // Sign-in succeeds at once here, and Robolectric records a toast when it is shown, so no
        // idling is needed.
        assertEquals("Logged in Successfully", toast());
        AccessToken token = AccessToken.a();
        activity.onActivityResult(e.b, Activity.RESULT_OK, null); // signed in again
        // While the token already holds publish_actions, a repeated result leaves it alone.
        assertSame(token, AccessToken.a());
        // A token without publish_actions makes the screen ask again, and the request is granted
        // at once.
        f.a().b(activity, Collections.emptySet());
        activity.onActivityResult(e.b, Activity.RESULT_OK, null);
        assertTrue(AccessToken.a().d().contains("publish_actions"));
    }

    @Test
    public void adStandsInPromo() {
        start(null);
        assertEquals(1, ((ViewGroup) view(R.id.promo)).getChildCount());
    }

    @Test
    public void selectAsksForPermissionThenShowsThePickedVideo() {
        ShadowActivity shadow = shadowOf(start(null));
        // refused before: a rationale is due
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE", true);
        click(R.id.select);
        // Activity.requestPermissions starts the system permission screen for a result, so the
        // request appears here with its code 555.
        assertEquals(555, shadow.getNextStartedActivityForResult().requestCode);
        // A denial only toasts; the later grant is what opens the chooser.
        activity.onRequestPermissionsResult(555, null, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You must give permission to upload the file", toast());
        activity.onRequestPermissionsResult(555, null, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals("Select a File to Upload", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("video/*", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        // A file: Uri resolves to its own path, which the label then shows.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("Current file: " + file.getPath(), text(R.id.selected_file));
    }

    @Test
    public void sharedVideoBecomesTheFile() {
        share("video/mp4");
        assertEquals("Current file: " + file.getPath(), text(R.id.selected_file));
        // A shared video fixes the file, so picking another one is disabled.
        assertFalse(view(R.id.select).isEnabled());
        share("image/png");
        // A non-video share is not taken, and the label resets.
        assertEquals("No file selected", text(R.id.selected_file));
    }

    @Test
    public void uploadSchedulesTheJob() {
        start(null);
        // The checks fail one at a time: sign-in, then a file, then publish_actions, each with its
        // own toast.
        click(R.id.upload);
        assertEquals("Login to Facebook first!", toast());
        click(R.id.login_button);
        click(R.id.upload);
        assertEquals("Error resolving file", toast());

        share("video/mp4");
        // Signs in with no permissions, so the token lacks publish_actions.
        f.a().b(activity, Collections.emptySet());
        click(R.id.upload);
        assertEquals("Publish video permission was not granted. Try logging in again.", toast());
        click(R.id.upload); // signed in again
        // Scheduling locks the form, and the screen posts notification 100 itself, before the job
        // has run.
        assertEquals(file.getPath(), job().getExtras().getString("PATH"));
        assertLocked(true);
        assertEquals("Uploading to Facebook", notification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void jobUploadsTheFileAndReportsTheResult() throws Exception {
        GraphServer server = new GraphServer(0);
        upload(server.port());
        waitFor("Upload complete. Video will be visible in facebook in few minutes.");
        Map<String, byte[]> upload = server.uploads.get(0);
        assertArrayEquals(bytes, upload.get("source"));
        assertEquals("My clip", new String(upload.get("description")));
        // Spinner index 2 is sent as SELF.
        assertEquals("{\"value\":\"SELF\"}", new String(upload.get("privacy")));
        assertEquals(AccessToken.a().b(), new String(upload.get("access_token")));
        assertEquals(100, ((ProgressBar) view(R.id.progressBar)).getProgress());
        assertLocked(false);
        // The final notification is no longer ongoing, so it can be dismissed.
        assertEquals(0, notification().flags & Notification.FLAG_ONGOING_EVENT);

        server.stop();
        // With the server stopped the connection is refused, so the same steps must end in the
        // failure toast.
        upload(server.port());
        waitFor("Upload failed. Try again.");
    }

    @Test
    public void cancelStopsTheUpload() throws Exception {
        // The socket takes connections into its backlog but never answers, so the upload stays
        // pending until it is cancelled.
        try (ServerSocket silent = new ServerSocket(0)) {
            upload(silent.getLocalPort());
            click(R.id.cancel);
            assertNull(job());
            assertLocked(false);
            String toast = toast();
            // Closing the socket would make a live request fail. A toast that is unchanged half a
            // second later shows the cancelled request reported nothing.
            silent.close();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toast, toast());
            assertNull(notification());
        }
    }

    @Test
    public void newScreenClosesWhileAnUploadRuns() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            upload(silent.getLocalPort());
            // A second screen opened during an upload finishes itself at once and explains why in
            // a toast.
            assertTrue(start(null).isFinishing());
            assertEquals("Another upload is in progress.", toast());
        }
    }
}
