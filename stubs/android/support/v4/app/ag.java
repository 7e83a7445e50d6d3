// Stand-in for the support library's NotificationCompat, on Notification.Builder.
package android.support.v4.app;

import android.app.*;
import android.content.Context;

public class ag {
    /**
     * Here the builder is a Notification.Builder subclass, unlike NotificationCompat.Builder,
     * which is not one.
     */
    public static class d extends Notification.Builder {
        public d(Context context) {
            super(context);
        }

        public d a(int icon) {
            setSmallIcon(icon);
            return this;
        }

        public d a(CharSequence title) {
            setContentTitle(title);
            return this;
        }

        public d b(CharSequence text) {
            setContentText(text);
            return this;
        }

        public d a(int max, int progress, boolean indeterminate) {
            setProgress(max, progress, indeterminate);
            return this;
        }

        public d a(PendingIntent intent) {
            setContentIntent(intent);
            return this;
        }

        public d a(boolean ongoing) {
            setOngoing(ongoing);
            return this;
        }

        public d c(int priority) {
            setPriority(priority);
            return this;
        }

        public Notification a() {
            return build();
        }
    }
}
