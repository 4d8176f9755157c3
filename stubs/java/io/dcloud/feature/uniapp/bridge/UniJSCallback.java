/*
 * Stand-in for the uni-app SDK's UniJSCallback, the JS callback that the runtime passes to a
 * module method. LocationModule takes it but answers through global events instead.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
}
