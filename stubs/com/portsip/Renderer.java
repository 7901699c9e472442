/*
 * Stand-in for the PortSip VoIP SDK's video renderers (not available here): plain surfaces, nothing
 * is drawn on them.
 */
package com.portsip;

import android.content.Context;
import android.view.SurfaceView;

public class Renderer {

    public static SurfaceView CreateLocalRenderer(Context context) {
        return new SurfaceView(context);
    }

    public static SurfaceView CreateRenderer(Context context, boolean remote) {
        return new SurfaceView(context);
    }
}
