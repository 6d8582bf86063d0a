// Stand-in for the camera SDK's IPCamVideoView (com.sosocam.ipcam), a renderer, which no registry
// serves. It fills itself with BackgroudColor, draws the picture that IPCam hands it (keeping its
// aspect ratio unless set_keep_image_radio(false)) and reports a tap as TOUCH_EVENT.CLICK.
package com.sosocam.ipcam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IPCamVideoView extends View {
    public interface IPCamVideoView_Listener {
        enum TOUCH_EVENT { CLICK }

        void on_touch_event(TOUCH_EVENT e);
    }

    public int BackgroudColor = Color.BLACK;
    private IPCamVideoView_Listener listener;
    private boolean keep_image_radio = true;
    private Bitmap frame;

    public IPCamVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void set_listener(IPCamVideoView_Listener listener) {
        this.listener = listener;
    }

    public void set_keep_image_radio(boolean keep) {
        keep_image_radio = keep;
        invalidate();
    }

    void show_frame(Bitmap frame) {
        this.frame = frame;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BackgroudColor);
        if (frame == null)
            return;
        Rect dst = new Rect(0, 0, getWidth(), getHeight());
        if (keep_image_radio) {
            float scale = Math.min(getWidth() / (float) frame.getWidth(), getHeight() / (float) frame.getHeight());
            int w = Math.round(frame.getWidth() * scale), h = Math.round(frame.getHeight() * scale);
            dst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        }
        canvas.drawBitmap(frame, null, dst, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP)
            performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listener != null)
            listener.on_touch_event(IPCamVideoView_Listener.TOUCH_EVENT.CLICK);
        return true;
    }
}
