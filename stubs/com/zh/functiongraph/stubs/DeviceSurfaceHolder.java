package com.zh.functiongraph.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device's surface holder, not part of the app. Once its view is attached and
 * laid out it calls its callbacks' surfaceCreated and surfaceChanged; lockCanvas() returns a Canvas
 * that draws into a Bitmap of the view's size, and unlockCanvasAndPost keeps that Bitmap as the
 * last posted frame, so that a run can read its pixels or save it.
 */
public class DeviceSurfaceHolder implements SurfaceHolder, View.OnLayoutChangeListener {
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final View view;
    private volatile boolean created;
    private Bitmap drawing;
    private Bitmap posted;

    DeviceSurfaceHolder(View view) {
        this.view = view;
        view.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (created || !v.isAttachedToWindow() || v.getWidth() == 0 || v.getHeight() == 0) {
            return;
        }
        created = true;
        for (Callback callback : callbacks) {
            callback.surfaceCreated(this);
            callback.surfaceChanged(this, PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
        }
    }

    /** Waits up to timeoutMillis for a frame to be posted; returns the last one, or null. */
    public synchronized Bitmap postedFrame(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (posted == null && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return posted;
    }

    @Override
    public Canvas lockCanvas() {
        if (!created) {
            return null;
        }
        drawing = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        return new Canvas(drawing);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public synchronized void unlockCanvasAndPost(Canvas canvas) {
        posted = drawing;
        notifyAll();
    }

    @Override
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    /**
     * Ignored here; a device's holder resizes the surface to the given size.
     */
    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, view.getWidth(), view.getHeight());
    }

    @Override
    public Surface getSurface() {
        // Gives null in this stub, unlike a device's holder, which returns the view's Surface.
        return null;
    }
}
