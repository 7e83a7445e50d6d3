/*
 * Runs one scheduled upload. The job's extras and the access token current at run time become a
 * multipart request to the graph_url preference, or to the built-in Graph URL when that is unset.
 * Progress is broadcast as PROGRESS and shown in notification 100. The end broadcasts FINISHED
 * with a success flag and makes that notification dismissible. The job stays active from
 * onStartJob's true until the finish callback calls jobFinished.
 */
package supersonic.rullah.fbvideouploader;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ag;
import android.support.v4.b.i;

import com.a.b.h_2;
import com.facebook.AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        PersistableBundle extras = params.getExtras();
        // in the privacy spinner's order
        String privacy = getResources().getStringArray(R.array.privacy_values)[Integer.parseInt(extras.getString("PRIV"))];
        // LinkedHashMap keeps insertion order, so the file part is iterated last.
        Map<String, Object> parts = new LinkedHashMap<>();
        parts.put("description", extras.getString("DESC"));
        // The Graph API takes privacy as a JSON object, e.g. {"value":"SELF"}.
        parts.put("privacy", "{\"value\":\"" + privacy + "\"}");
        parts.put("access_token", AccessToken.a().b());
        parts.put("source", new File(extras.getString("PATH")));
        String url = PreferenceManager.getDefaultSharedPreferences(this).getString("graph_url", getString(R.string.graph_url));

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        ag.d notificationBuilder = new ag.d(this).a(R.drawable.icon_inverse)
                .a("Uploading to Facebook")
                .a(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT))
                .a(true)
                .c(Notification.PRIORITY_HIGH);
        i broadcasts = i.a(this);

        h_2.b(getApplicationContext()).a(getApplicationContext(), url, parts, new h_2.a() {
            @Override
            public void a(float progress) {
                broadcasts.a(new Intent("custom-event-name").putExtra("message", "PROGRESS").putExtra("progress", progress));
                // The cast truncates, so 49.9 shows as 49%. Reusing id 100 and one builder keeps
                // this a single notification that is updated in place.
                notificationManager.notify(100, notificationBuilder.a(100, (int) progress, false).b((int) progress + "%").a());
            }

            @Override
            public void a(Exception error, String answer) {
                boolean status = false;
                try {
                    // error is tested first, so a null answer is never parsed. An error body such
                    // as {"error":...} parses but has no id, so it counts as a failure.
                    status = error == null && new JSONObject(answer).has("id");
                } catch (JSONException e) {
                    // not the Graph API's answer
                }
                broadcasts.a(new Intent("custom-event-name").putExtra("message", "FINISHED").putExtra("status", status));
                notificationManager.notify(100, notificationBuilder.a(0, 0, false).a(false)
                        .b(status ? "Upload complete" : "Upload failed").a());
                // false: the outcome is final and JobScheduler does not retry it, even on failure.
                jobFinished(params, false);
            }
        });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        h_2.b(getApplicationContext()).c();
        // false asks JobScheduler not to reschedule a stopped upload.
        return false;
    }
}
