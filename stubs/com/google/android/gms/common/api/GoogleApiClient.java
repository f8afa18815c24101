// Stand-in for Google Play services' API client, a service on the device that no served package
// holds: only the members that MainActivity calls. The client it builds never connects.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
