/* Stand-in for the Baidu trace SDK's FenceListRequest. */
package com.baidu.trace.api.fence;

import java.util.List;

import com.baidu.trace.model.CoordType;

public class FenceListRequest {
    private FenceListRequest() {
    }

    /**
     * Arguments ignored; the real request carries them.
     */
    public static FenceListRequest buildServerRequest(int tag, long serviceId, String monitoredPerson,
            List<Long> fenceIds, CoordType coordType) {
        return new FenceListRequest();
    }
}
