// Stand-in for Google Play services' API client, a service on the device that no served package
// holds: only the members that MainActivity calls. The client it builds holds its APIs and never
// connects.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private final List<Object> apis;

    private GoogleApiClient(List<Object> apis) {
        this.apis = apis;
    }

    public static final class Builder {

        private final List<Object> apis = new ArrayList<Object>();

        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
