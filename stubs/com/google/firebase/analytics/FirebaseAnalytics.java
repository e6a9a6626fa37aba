// Stand-in for Firebase Analytics, which no registry here serves: only the member that
// HttpAsyncTask calls. It records nothing.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {

    /**
     * Returns a new object on every call, unlike Firebase, whose getInstance returns one shared
     * instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
