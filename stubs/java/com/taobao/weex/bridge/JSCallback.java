/*
 * Stand-in for weex's JSCallback, a callback into a page's JavaScript. LocationModule only
 * declares a field of this type.
 */
package com.taobao.weex.bridge;

public interface JSCallback {
}
