// Stand-in for com.cooltechworks.views.ScratchImageView (not served): an ImageView under a plain grey layer,
// made of cells that the user's touch strokes clear; it reports the cleared share as they scratch.
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ScratchImageView extends ImageView {

    public interface IRevealListener {
        void onRevealed(ScratchImageView iv);

        void onRevealPercentChangedListener(ScratchImageView siv, float percent);
    }

    private static final int CELLS = 8;
    private final boolean[] cleared = new boolean[CELLS * CELLS];
    private final Paint cover = new Paint();
    private int clearedCount;
    private boolean revealed;
    private IRevealListener listener;

    public ScratchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(Color.GRAY);
    }

    public void setRevealListener(IRevealListener listener) {
        this.listener = listener;
    }

    public boolean isRevealed() {
        return revealed;
    }

    public void reveal() {
        if (revealed)
            return;
        revealed = true;
        invalidate();
        if (listener != null)
            listener.onRevealed(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch clears only the one cell of an 8 by 8 grid under its point, whereas the
        // library's view erases its cover along the stroke's path.
        int x = (int) (event.getX() * CELLS / getWidth()), y = (int) (event.getY() * CELLS / getHeight());
        if (revealed || x < 0 || y < 0 || x >= CELLS || y >= CELLS || cleared[y * CELLS + x])
            return true;
        cleared[y * CELLS + x] = true;
        clearedCount++;
        invalidate();
        if (listener != null)
            listener.onRevealPercentChangedListener(this, clearedCount / (float) cleared.length);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; !revealed && i < cleared.length; i++) {
            if (!cleared[i])
                canvas.drawRect(i % CELLS * getWidth() / CELLS, i / CELLS * getHeight() / CELLS,
                        (i % CELLS + 1) * getWidth() / CELLS, (i / CELLS + 1) * getHeight() / CELLS, cover);
        }
    }
}
