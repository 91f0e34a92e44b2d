/* Stand-in for the Baidu trace SDK's DistanceResponse: status (0 = success), message and distance in metres. */
package com.baidu.trace.api.track;

public class DistanceResponse {
    public int status;
    public String message;
    private double distance;

    public DistanceResponse(int status, String message, double distance) {
        this.status = status;
        this.message = message;
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return "DistanceResponse [status=" + status + ", message=" + message + ", distance=" + distance + "]";
    }
}
