// Stand-in for QBadgeView (q.rorbin.badgeview, library not served): a badge drawn over a target view.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a filled circle with its text at a corner of the target. It lives in the overlay of the
 * target's parent, laid over the target, so it may reach a little past the target's edges.
 */
public class QBadgeView extends View {

    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private String badgeText;
    private int gravity = Gravity.TOP | Gravity.END;
    private float offsetX;
    private float offsetY;

    public QBadgeView(Context context) {
        super(context);
        circle.setColor(0xFFE84E40);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(px(11));
    }

    /** Lays the badge over {@code targetView}, following it when it is laid out again. */
    public QBadgeView bindTarget(View targetView) {
        target = targetView;
        if (targetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) targetView.getParent()).getOverlay().add(this);
        }
        targetView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                cover();
            }
        });
        cover();
        return this;
    }

    public QBadgeView setBadgeText(String badgeText) {
        this.badgeText = badgeText;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextSize(float size, boolean isDpValue) {
        text.setTextSize(isDpValue ? px(size) : size);
        invalidate();
        return this;
    }

    /** Moves the badge in from the edges that its gravity names; a negative offset moves it out. */
    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? px(offsetX) : offsetX;
        this.offsetY = isDpValue ? px(offsetY) : offsetY;
        invalidate();
        return this;
    }

    private void cover() {
        layout(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeText == null) {
            return;
        }
        Paint.FontMetrics metrics = text.getFontMetrics();
        float radius = Math.max(text.measureText(badgeText), metrics.descent - metrics.ascent) / 2 + px(3);
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float cx = horizontal == Gravity.LEFT ? offsetX + radius
                : horizontal == Gravity.RIGHT ? getWidth() - offsetX - radius : getWidth() / 2f;
        float cy = vertical == Gravity.TOP ? offsetY + radius
                : vertical == Gravity.BOTTOM ? getHeight() - offsetY - radius : getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, circle);
        canvas.drawText(badgeText, cx, cy - (metrics.ascent + metrics.descent) / 2, text);
    }

    private float px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
