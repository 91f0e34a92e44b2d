/* Stand-in for the Baidu trace SDK's LBSTraceClient: no trace service; answers on the main thread as without network (start 10003, gather fails, queries failed and empty); a test may hand it a recorded track with setHistory, which history queries then answer. */
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.fence.CreateFenceRequest;
import com.baidu.trace.api.fence.DeleteFenceRequest;
import com.baidu.trace.api.fence.FenceListRequest;
import com.baidu.trace.api.fence.OnFenceListener;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.model.OnTraceListener;

public class LBSTraceClient {
    static final int NETWORK_FAILED = 10003;
    static final int GATHER_FAILED = 12002;
    static final String NO_NETWORK = "network unavailable";

    private static java.util.List<com.baidu.trace.api.track.TrackPoint> history;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Test hook: the track history queries answer (status 0), or null for none (query failed). */
    public static void setHistory(java.util.List<com.baidu.trace.api.track.TrackPoint> points) {
        history = points;
    }
    private int gatherInterval;
    private int packInterval;

    public LBSTraceClient(Context context) {
    }

    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void startTrace(Trace trace, final OnTraceListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartTraceCallback(NETWORK_FAILED, NO_NETWORK);
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(GATHER_FAILED, NO_NETWORK);
            }
        });
    }

    public void stopGather(final OnTraceListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopGatherCallback(0, "gather stopped");
            }
        });
    }

    public void queryDistance(DistanceRequest request, final OnTrackListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDistanceCallback(new DistanceResponse(NETWORK_FAILED, NO_NETWORK, 0));
            }
        });
    }

    public void queryHistoryTrack(HistoryTrackRequest request, final OnTrackListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onHistoryTrackCallback(history == null ? new HistoryTrackResponse(NETWORK_FAILED, NO_NETWORK, null)
                        : new HistoryTrackResponse(0, "success", history));
            }
        });
    }

    public void queryRealTimeLoc(LocRequest request, OnEntityListener listener) {
    }

    public void createFence(CreateFenceRequest request, OnFenceListener listener) {
    }

    public void deleteFence(DeleteFenceRequest request, OnFenceListener listener) {
    }

    public void queryFenceList(FenceListRequest request, OnFenceListener listener) {
    }
}
