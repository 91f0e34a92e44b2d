/* Stand-in for the Baidu trace SDK's OnFenceListener: answers to fence requests (none come here). */
package com.baidu.trace.api.fence;

public interface OnFenceListener {
}
