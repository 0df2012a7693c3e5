/*
 * A custom View that leaves layout size and drawing to the BookReadModel and passes touches to the
 * activity's ReadTouchHandler. A gesture starts at ACTION_DOWN; if a panel is open, the whole
 * gesture only closes the panels. Once the finger passes the touch slop the gesture is a swipe:
 * its offset, as a percentage of the width, drives the model's scroll state, and on release its
 * direction picks the next or previous page. Otherwise the tap position decides what happens.
 * setPageManager and setTouchListener must be called before layout and touches.
 */
package com.telsario.reader.ui.read;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.telsario.reader.core.page.BookReadModel;

/**
 * Draws the current page and turns pages: a tap on the right third goes to the next page, on the
 * left third to the previous one, in the middle it opens the menu; a swipe slides the page over.
 */
public class ReadView extends View {
    /**
     * The distance in pixels a finger must move before a touch counts as a swipe.
     */
    private final int touchSlop;
    private PageManager pageManager;
    private BookReadModel model;
    private ReaderActivity.ReadTouchHandler handler;
    private float downX;
    private boolean dragging;
    /**
     * Decided once per gesture, at ACTION_DOWN.
     */
    private boolean consumed;

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setPageManager(PageManager pageManager, BookReadModel model) {
        this.pageManager = pageManager;
        this.model = model;
    }

    public void setTouchListener(ReaderActivity.ReadTouchHandler handler) {
        this.handler = handler;
    }

    public void nextPage() {
        pageManager.nextPage();
        invalidate();
    }

    public void prevPage() {
        pageManager.prevPage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        model.setSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        model.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Computed before the switch; on ACTION_DOWN it still uses the previous gesture's downX,
        // but the value is not used there.
        float dx = event.getX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                consumed = handler.consumeTouch();
                if (consumed) {
                    handler.hidePanels();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, the gesture stays a swipe even if the finger moves back.
                dragging = dragging || Math.abs(dx) > touchSlop;
                // A leftward drag is not shown when the next page is locked.
                if (!consumed && dragging && !(dx < 0 && handler.isNextLocked())) {
                    // The value is signed, negative for leftward moves; dx -270 on a width of 1080
                    // gives -25.
                    int percent = (int) (dx * 100 / getWidth());
                    model.getScrollState().update(percent);
                    handler.onPageScrolled(percent);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The offset is cleared on every release, before the consumed check, so the page
                // never stays slid over.
                model.getScrollState().update(0);
                if (consumed) {
                    break;
                }
                if (dragging) {
                    // A left swipe goes to the next page unless it is locked, and a right swipe
                    // goes to the previous page.
                    if (dx < 0 && !handler.isNextLocked()) {
                        handler.onPageNext();
                    } else if (dx > 0) {
                        handler.onPagePrev();
                    }
                } else {
                    // A touch that stayed inside the slop counts as a tap.
                    onTap(event.getX(), event.getY());
                }
                invalidate();
                break;
            default:
                // Any other action, such as a cancel, resets the offset and redraws the page.
                model.getScrollState().update(0);
                invalidate();
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void onTap(float x, float y) {
        // The buy button is checked before the tap zones. On a width of 900, x above 600 goes to
        // the next page, x below 300 to the previous one, and anything between opens the menu.
        if (model.isOnBuyButton(x, y)) {
            handler.onBuyChapter();
        } else if (x > getWidth() * 2 / 3f) {
            if (!handler.isNextLocked()) {
                handler.onPageNext();
            }
        } else if (x < getWidth() / 3f) {
            handler.onPagePrev();
        } else {
            handler.onCenter();
        }
    }
}
