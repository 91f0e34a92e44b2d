/* Stand-in for the Baidu trace SDK's LBSTraceClient: a trace service kept on the phone, answering on the main thread. Start answers 10003 (no network); while gathering, it keeps each fix the location stand-in hands out, with its time in seconds, under the started trace's entity; history queries answer the points kept for the request's entity between its start and end times (none kept: no history); distance queries answer as without network. */
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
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
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.OnTraceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LBSTraceClient {
    static final int NETWORK_FAILED = 10003;
    static final int GATHER_STARTED = 12003;
    static final String NO_NETWORK = "network unavailable";

    /** The points gathered per entity, oldest first; kept for every client, as the service keeps them. */
    private static final Map<String, List<TrackPoint>> KEPT = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private Trace trace;
    private LocationClient gathering;
    private int gatherInterval;
    private int packInterval;

    public LBSTraceClient(Context context) {
        this.context = context;
    }

    /**
     * The intervals are only stored and never used here: fixes are kept at whatever rate the
     * LocationClient delivers them, whereas the real client gathers and packs at these intervals.
     */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void startTrace(Trace trace, final OnTraceListener listener) {
        this.trace = trace;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartTraceCallback(NETWORK_FAILED, NO_NETWORK);
            }
        });
    }

    public void startGather(final OnTraceListener listener) {
        final boolean started = gathering == null;
        if (started) {
            final String entityName = trace.getEntityName();
            gathering = new LocationClient(context);
            gathering.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Double.MIN_VALUE: no fix
                    if (location.getLatitude() != Double.MIN_VALUE) {
                        if (!KEPT.containsKey(entityName)) {
                            KEPT.put(entityName, new ArrayList<TrackPoint>());
                        }
                        KEPT.get(entityName).add(new TrackPoint(new LatLng(location.getLatitude(), location.getLongitude()),
                                System.currentTimeMillis() / 1000));
                    }
                }
            });
            gathering.start();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartGatherCallback(started ? 0 : GATHER_STARTED, started ? "gather started" : "gather already started");
            }
        });
    }

    public void stopGather(final OnTraceListener listener) {
        if (gathering != null) {
            gathering.stop();
            gathering = null;
        }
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

    /**
     * Points come back oldest first whatever sort type the request sets, with no processing or gap
     * filling, unlike the real service, which applies them.
     */
    public void queryHistoryTrack(HistoryTrackRequest request, final OnTrackListener listener) {
        final List<TrackPoint> points = new ArrayList<>();
        if (KEPT.containsKey(request.getEntityName())) {
            for (TrackPoint point : KEPT.get(request.getEntityName())) {
                if (request.getStartTime() <= point.getLocTime() && point.getLocTime() <= request.getEndTime()) {
                    points.add(point);
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onHistoryTrackCallback(new HistoryTrackResponse(0, "success", points));
            }
        });
    }

    /**
     * Empty in this stub, as are the three fence methods below: the listener is never called,
     * while the real client answers each request through it.
     */
    public void queryRealTimeLoc(LocRequest request, OnEntityListener listener) {
    }

    public void createFence(CreateFenceRequest request, OnFenceListener listener) {
    }

    public void deleteFence(DeleteFenceRequest request, OnFenceListener listener) {
    }

    public void queryFenceList(FenceListRequest request, OnFenceListener listener) {
    }
}
