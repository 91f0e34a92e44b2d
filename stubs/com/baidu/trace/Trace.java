/* Stand-in for the Baidu trace SDK's Trace: the service and entity a trace is recorded for. */
package com.baidu.trace;

import android.app.Notification;

public class Trace {
    private final long serviceId;
    private final String entityName;
    private Notification notification;

    public Trace(long serviceId, String entityName) {
        this.serviceId = serviceId;
        this.entityName = entityName;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public String getEntityName() {
        return entityName;
    }
}
