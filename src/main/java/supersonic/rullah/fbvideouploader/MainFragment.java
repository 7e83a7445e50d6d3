/*
 * A fragment screen that logs the user in with a Facebook LoginButton, lets them pick or receive a
 * shared video, and schedules its upload as a JobScheduler job. A picked file comes back through
 * the activity-result handler as filePath. The upload click then checks the token, the publish
 * permission and the file size. It passes path, description and privacy to JobSchedulerService as
 * job extras and posts a notification. Progress returns as local broadcasts, which
 * progressReceiver uses to restore the controls. The widget fields are assigned while the view is
 * inflated, so the receiver, the click handlers and d(Bundle) rely on that having run first.
 */
package supersonic.rullah.fbvideouploader;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ag;
import android.support.v4.app.o;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.a.b.h_2;
import com.facebook.AccessToken;
import com.facebook.ads.d;
import com.facebook.ads.k;
import com.facebook.ads.l;
import com.facebook.e;
import com.facebook.i;
import com.facebook.login.f;
import com.facebook.login.g;
import com.facebook.login.widget.LoginButton;

import java.io.File;
import java.util.Collections;
import java.util.Set;

public class MainFragment extends o {

    private e callbackManager;
    private JobScheduler jobScheduler;
    /**
     * Assigned only when the upload click builds and schedules a job; the cancel button reads its
     * id to cancel that job.
     */
    private JobInfo jobInfo;
    private LoginButton loginButton;
    private ag.d notificationBuilder;
    private NotificationManager notificationManager;
    private Button selectButton;
    private Button uploadButton;
    private Button cancelButton;
    private TextView selectedFileText;
    private ProgressBar progressBar;
    private EditText descriptionText;
    private Spinner privacySpinner;
    /**
     * Absolute path resolved from a picked or shared URI; it stays null when nothing was chosen or
     * resolution failed, and the upload click then shows "Error resolving file".
     */
    private String filePath;
    private SharedPreferences preferences;
    private Set<String> grantedPermissions;
    private k adView;

    /**
     * When storage read permission is missing, it shows a toast if the second check is true and
     * then always requests the permission. The answer arrives in the permission-result handler.
     * When the permission is already granted, it goes straight to the picker.
     */
    private void checkStoragePermission() {
        if (android.support.v4.b.a_2.a(j(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (android.support.v4.app.a_2.a(j(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(j(), "You must give permission to upload the file", Toast.LENGTH_SHORT).show();
            }

            // Request code 555 must match the case in the permission-result handler.
            android.support.v4.app.a_2.a(j(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    555);
        } else {
            openFilePicker();
        }
    }

    /**
     * Opens a chooser for openable video content. The request code 0 must match case 0 in the
     * activity-result handler, where the picked URI becomes filePath. If no app can handle the
     * intent, a toast replaces the chooser.
     */
    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            a(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    0);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(j(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the second a(...) override does anything: it adds a view built from adView, with
     * HEIGHT_120, into the layout with id promo. The other three callbacks are empty.
     */
    private void loadAd() {

        adView = new k(i(),
                "YOUR_PLACEMENT_ID");

        adView.a(new d() {
            @Override
            public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c adError) {
            }

            @Override
            public void a(com.facebook.ads.a_2 ad) {
                LinearLayout layout = j().findViewById(R.id.promo);
                layout.addView(l.a(j(), adView, l.a_2.HEIGHT_120));
            }

            @Override
            public void b(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void c(com.facebook.ads.a_2 ad) {

            }
        });

        adView.b();
    }

    /**
     * Listens for the "custom-event-name" local broadcasts registered in d(Bundle). Every
     * broadcast must carry a "message" extra, because equals is called on it directly. Messages
     * other than FINISHED and PROGRESS are ignored.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message: " + message);

            if (message.equals("FINISHED")) {
                cancelButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                uploadButton.setEnabled(true);
                selectButton.setEnabled(true);
                privacySpinner.setEnabled(true);
                // A missing status extra defaults to false, so it is reported as a failed upload.
                boolean status = intent.getBooleanExtra("status", false);
                if (status) {
                    Toast.makeText(context, "Upload complete. Video will be visible in facebook in few minutes.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Upload failed. Try again.", Toast.LENGTH_LONG).show();
                }
            } else if (message.equals("PROGRESS")) {
                float progress = intent.getFloatExtra("progress", 0);
                // The float is truncated, not rounded, so 42.9 shows as 42.
                progressBar.setProgress((int) progress);
            }
        }
    };

    /**
     * Inflates the layout and stores every widget in a field. It wires the login, select, upload
     * and cancel handlers, then starts the ad and returns the view. Other callbacks use these
     * fields, so this must run before them.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View view = inflater
                .inflate(R.layout.fragment_main, container, false);
        jobScheduler = (JobScheduler) j().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The same callback manager is handed to the login button and receives every activity
        // result, which lets login results reach the callback below.
        callbackManager = e.a_2.a();

        loginButton = view.findViewById(R.id.login_button);
        selectButton = view.findViewById(R.id.select);
        uploadButton = view.findViewById(R.id.upload);
        privacySpinner = view.findViewById(R.id.privacy);
        cancelButton = view.findViewById(R.id.cancel);
        descriptionText = view.findViewById(R.id.descText);
        selectedFileText = view.findViewById(R.id.selected_file);
        progressBar = view.findViewById(R.id.progressBar);
        notificationManager = (NotificationManager) i().getSystemService(Context.NOTIFICATION_SERVICE);


        loginButton.setPublishPermissions("publish_actions");
        loginButton.setFragment(this);
        loginButton.a(callbackManager,
                new i<g>() {
                    @Override
                    public void a(g loginResult) {
                        Log.d("MainFragment", "Test" + loginResult.toString());
                        Toast.makeText(i(), "Logged in Successfully", Toast.LENGTH_SHORT).show();
                        Log.d("MainFragment", loginResult.b().toString());

                        // Granted permissions are read only when the result's first value is not
                        // null. "publish_actions" is asked for again only if it is not among
                        // them.
                        if (loginResult.a() != null) {
                            grantedPermissions = loginResult.c();
                            // When the granted set lacks the publish permission, it is requested
                            // again right away, so the upload click normally finds it.
                            if (!grantedPermissions.contains("publish_actions")) {
                                f.a().b(j(), Collections.singleton("publish_actions"));
                            }
                        }
                    }

                    @Override
                    public void a() {
                    }

                    @Override
                    public void a(com.facebook.k exception) {
                        Log.d("MainFragment", exception.getMessage());
                        Toast.makeText(i(), exception.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });

        selectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkStoragePermission();
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checks run in order: a missing token, a token without the publish
                // permission, and a null filePath each stop the upload. In the permission case,
                // f.a().b() is called before publish is requested again.
                if (AccessToken.a() == null) {
                    Toast.makeText(i(), "Login to Facebook first!", Toast.LENGTH_SHORT).show();
                } else if (!AccessToken.a().d().contains("publish_actions")) {
                    Toast.makeText(i(), "Publish video permission was not granted. Try logging in again.", Toast.LENGTH_SHORT).show();
                    f.a().b();
                    f.a().b(j(), Collections.singleton("publish_actions"));
                } else if (filePath != null) {

                    // The limit is 1073741824 = 2^30 bytes. A file of exactly that size is
                    // rejected, while one of 1073741823 bytes passes.
                    if (new File(filePath).length() >= 1073741824) {
                        Toast.makeText(i(), "File cannot be bigger than 1GB", Toast.LENGTH_SHORT).show();
                    } else {

                        // The job id is fixed at 1, so scheduling again replaces any pending job
                        // with that id. The cancel button cancels by this same id.
                        JobInfo.Builder builder = new JobInfo.Builder(1,
                                new ComponentName(j().getPackageName(),
                                        JobSchedulerService.class.getName()));
                        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                        PersistableBundle extras = new PersistableBundle();
                        extras.putString("PATH", filePath);
                        extras.putString("DESC", descriptionText.getText().toString());
                        // The privacy value is the spinner position written as a decimal string,
                        // so the third entry is sent as "2".
                        extras.putString("PRIV", privacySpinner.getSelectedItemPosition() + "");
                        builder.setExtras(extras);
                        jobInfo = builder.build();
                        int result = jobScheduler.schedule(jobInfo);

                        // A result of RESULT_FAILURE (0) or below counts as failure and leaves the
                        // controls enabled. Only a successful schedule locks the UI and posts the
                        // notification.
                        if (result <= JobScheduler.RESULT_FAILURE) {
                            Toast.makeText(j(), "Connectivity Problem", Toast.LENGTH_LONG).show();
                        } else {

                            // The controls stay locked until a FINISHED broadcast or the cancel
                            // button restores them.
                            cancelButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(0);
                            uploadButton.setEnabled(false);
                            selectButton.setEnabled(false);
                            privacySpinner.setEnabled(false);
                            // Tapping the notification opens MainActivity; FLAG_UPDATE_CURRENT
                            // refreshes an existing pending intent for request 0.
                            Intent notificationIntent = new Intent(j(), MainActivity.class);
                            PendingIntent pendingIntent = PendingIntent.getActivity(j(), 0,
                                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            notificationBuilder = new ag.d(j());
                            notificationBuilder.a(R.drawable.icon_inverse)
                                    .a("Uploading to Facebook")
                                    .b("Starting...")
                                    .a(100, 0, false)
                                    .a(pendingIntent)
                                    .a(true)
                                    .c(Notification.PRIORITY_HIGH);

                            // Notification id 100 is the id the cancel button later removes.
                            notificationManager.notify(100, notificationBuilder.a());
                        }
                    }


                } else {
                    Toast.makeText(i(), "Error resolving file", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // It cancels the scheduled job, hides the progress controls, re-enables the inputs
                // and removes notification 100, mirroring the FINISHED branch of the receiver.
                h_2.b(j().getApplicationContext()).c();
                jobScheduler.cancel(jobInfo.getId());
                cancelButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                uploadButton.setEnabled(true);
                selectButton.setEnabled(true);
                privacySpinner.setEnabled(true);
                notificationManager.cancel(100);
            }
        });

        loadAd();

        return view;

    }

    /**
     * Case 0 is the picker result. When OK, the URI is turned into filePath through
     * FileUtils.getPath and shown. Every result, including other request codes, is then passed to
     * super and to callbackManager, so login results are not lost.
     */
    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0: {
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    Log.d("MainFragment", "File Uri: " + uri.toString());

                    // Get the path
                    filePath = FileUtils.getPath(j(), uri);
                    Log.d("MainFragment", "File Path: " + filePath);
                    // This text is updated even when getPath returns null, so it can read "Current
                    // file: null".
                    selectedFileText.setText("Current file: " + filePath);
                }
                break;
            }
        }
        super.a(requestCode, resultCode, data);
        callbackManager.a(requestCode, resultCode, data);
    }

    /**
     * Handles only request code 555, sent by checkStoragePermission. A grant opens the picker, and
     * a denial or an empty result shows the same toast as the request path. Other codes are
     * ignored.
     */
    @Override
    public void a(int requestCode,
                  String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 555: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openFilePicker();


                } else {

                    Toast.makeText(j(), "You must give permission to upload the file", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * If the count from h_2 is above zero, the screen finishes without registering the receiver.
     * Otherwise it registers progressReceiver and checks whether it was started by an ACTION_SEND
     * share of a video.
     */
    @Override
    public void d(Bundle savedInstanceState) {
        //if another upload is already in progress close the screen
        super.d(savedInstanceState);

        Intent intent = j().getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        preferences = PreferenceManager.getDefaultSharedPreferences(j());

        if(h_2.b(j().getApplicationContext()).b((Object) j().getApplicationContext())>0){
            Toast.makeText(j(), "Another upload is in progress.", Toast.LENGTH_LONG).show();
            j().finish();
        }else {

            android.support.v4.b.i.a(j())
                    .a(progressReceiver,
                            new IntentFilter("custom-event-name"));


            // A shared "video/" stream becomes filePath directly. When it resolves, the select
            // button is disabled so the shared file is the one uploaded. A null URI or an
            // unresolved path leaves the screen unchanged.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.startsWith("video/")) {
                    Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (uri != null) {
                        // Update UI to reflect video being shared

                        filePath = FileUtils.getPath(j(), uri);
                        if (filePath != null) {
                            selectedFileText.setText("Current file: " + filePath);
                            selectButton.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters the progress receiver registered in d(Bundle) before the superclass teardown.
     */
    @Override
    public void u() {
        // Unregister the progress receiver
        android.support.v4.b.i.a(j()).a(progressReceiver);
        super.u();
    }


}
