/* Stand-in for the Baidu trace SDK's HistoryTrackResponse: status (0 = success), message and the track points. */
package com.baidu.trace.api.track;

import java.util.ArrayList;
import java.util.List;

public class HistoryTrackResponse {
    public int status;
    public String message;
    private final List<TrackPoint> trackPoints;

    public HistoryTrackResponse(int status, String message, List<TrackPoint> trackPoints) {
        this.status = status;
        this.message = message;
        this.trackPoints = trackPoints == null ? new ArrayList<TrackPoint>() : trackPoints;
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }

    @Override
    public String toString() {
        return "HistoryTrackResponse [status=" + status + ", message=" + message + ", size=" + trackPoints.size() + "]";
    }
}
