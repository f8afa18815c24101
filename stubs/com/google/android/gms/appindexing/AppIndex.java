// Stand-in for Google Play services' App Indexing, a service on the device that no served package
// holds: only the member that MainActivity calls.
package com.google.android.gms.appindexing;

public final class AppIndex {

    public static final String API = "AppIndex.API";
}
