/* Stand-in for the Baidu trace SDK's CreateFenceRequest: a circular fence around a centre. */
package com.baidu.trace.api.fence;

import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;

public class CreateFenceRequest {
    private CreateFenceRequest() {
    }

    public static CreateFenceRequest buildLocalCircleRequest(int tag, long serviceId, String fenceName,
            String monitoredPerson, LatLng center, double radius, int denoise, CoordType coordType) {
        return new CreateFenceRequest();
    }
}
