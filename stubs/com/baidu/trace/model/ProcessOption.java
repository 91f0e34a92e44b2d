/* Stand-in for the Baidu trace SDK's ProcessOption: track correction options, kept as set. */
package com.baidu.trace.model;

/**
 * Stored only; no denoising, map matching or vacuating is ever applied in this stub.
 */
public class ProcessOption {
    private boolean needDenoise;
    private boolean needMapMatch;
    private boolean needVacuate;
    private int radiusThreshold;
    private TransportMode transportMode;

    public void setNeedDenoise(boolean needDenoise) {
        this.needDenoise = needDenoise;
    }

    public void setNeedMapMatch(boolean needMapMatch) {
        this.needMapMatch = needMapMatch;
    }

    public void setNeedVacuate(boolean needVacuate) {
        this.needVacuate = needVacuate;
    }

    public void setRadiusThreshold(int radiusThreshold) {
        this.radiusThreshold = radiusThreshold;
    }

    public void setTransportMode(TransportMode transportMode) {
        this.transportMode = transportMode;
    }
}
