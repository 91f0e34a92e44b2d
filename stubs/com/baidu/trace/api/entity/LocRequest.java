/* Stand-in for the Baidu trace SDK's LocRequest: a request for the real-time location. */
package com.baidu.trace.api.entity;

public class LocRequest {
    private final long serviceId;

    public LocRequest(long serviceId) {
        this.serviceId = serviceId;
    }
}
