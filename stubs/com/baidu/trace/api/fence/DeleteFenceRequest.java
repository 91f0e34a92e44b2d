/* Stand-in for the Baidu trace SDK's DeleteFenceRequest. */
package com.baidu.trace.api.fence;

import java.util.List;

public class DeleteFenceRequest {
    private DeleteFenceRequest() {
    }

    public static DeleteFenceRequest buildLocalRequest(int tag, long serviceId, String monitoredPerson,
            List<Long> fenceIds) {
        return new DeleteFenceRequest();
    }
}
