/* Stand-in for the Baidu trace SDK's OnTrackListener: answers to track queries; override the ones wanted. */
package com.baidu.trace.api.track;

public abstract class OnTrackListener {
    public void onHistoryTrackCallback(HistoryTrackResponse response) {
    }

    public void onDistanceCallback(DistanceResponse response) {
    }
}
