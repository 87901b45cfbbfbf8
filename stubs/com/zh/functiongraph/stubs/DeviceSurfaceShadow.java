package com.zh.functiongraph.stubs;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the device's surface, not part of the app: a Robolectric shadow of SurfaceView,
 * registered in robolectric.properties, whose holder (DeviceSurfaceHolder) behaves as a device's
 * does. Robolectric's own holder gives no canvas and never reports a surface.
 */
@Implements(SurfaceView.class)
public class DeviceSurfaceShadow extends ShadowSurfaceView {
    private DeviceSurfaceHolder holder;

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        if (holder == null) {
            holder = new DeviceSurfaceHolder(realView);
        }
        return holder;
    }
}
