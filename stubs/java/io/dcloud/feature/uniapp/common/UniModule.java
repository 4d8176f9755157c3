/*
 * Stand-in for the uni-app SDK's UniModule, the base class of a native plug-in module.
 * The host (the uni-app runtime) sets the page's instance in both fields before it calls the module.
 */
package io.dcloud.feature.uniapp.common;

public class UniModule {

    public UniSDKInstance mUniSDKInstance;

    public UniSDKInstance mWXSDKInstance;
}
