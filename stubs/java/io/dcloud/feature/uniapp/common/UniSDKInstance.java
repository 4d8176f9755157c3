/*
 * Stand-in for the uni-app SDK's page instance, which the runtime hands to a plug-in module:
 * it holds the page's Android context and takes the module's global events for the page.
 * A host that listens to the events overrides fireGlobalEventCallback.
 */
package io.dcloud.feature.uniapp.common;

import android.content.Context;

import java.util.Map;

public class UniSDKInstance {

    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * @param eventName the event that the page listens to
     * @param params the event's data
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }
}
