/*
 * isLocked holds while the current chapter is not read. In that case getPageCount caps paging at
 * one page, drawPage paints the price, the balance and a buy button over the lower part of that
 * page, and isOnBuyButton tests a touch against the same rectangle.
 */
package com.telsario.reader.core.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telsario.reader.R;

/** A book's read model: a chapter the user has not bought shows one page that offers to buy it. */
public class BookReadModel extends ReadModel {
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String userFee = "0";

    public BookReadModel(Context context) {
        super(context);
        buttonPaint.setColor(context.getResources().getColor(R.color.red_F06A6A));
        buttonText.setColor(context.getResources().getColor(R.color.white));
    }

    /** The balance shown beside the price. */
    public void setUserFee(String userFee) {
        this.userFee = userFee;
    }

    public boolean isLocked() {
        return chapter != null && !chapter.isRead();
    }

    public boolean isOnBuyButton(float x, float y) {
        return isLocked() && buyButton().contains(x, y);
    }

    private RectF buyButton() {
        float line = paint.getFontSpacing();
        float top = height * 0.6f;
        // For example, with height 1000 and font spacing 40, top is 600. The price and balance
        // baselines fall at 640 and 680, and the button spans y 700 to 760 between the side
        // margins.
        return new RectF(margin, top + 2.5f * line, width - margin, top + 4 * line);
    }

    @Override
    public int getPageCount() {
        // A locked chapter of five pages shows only page 0, because setCurrentPage clamps against
        // this count. min keeps an empty chapter at zero pages.
        return isLocked() ? Math.min(1, super.getPageCount()) : super.getPageCount();
    }

    @Override
    protected void drawPage(Canvas canvas, int index) {
        super.drawPage(canvas, index);
        if (!isLocked()) {
            return;
        }
        float line = paint.getFontSpacing();
        float top = height * 0.6f;
        // The panel covers the text from 60% of the height down to the bottom margin, so the
        // status line below it stays visible.
        canvas.drawRect(0, top, width, height - margin, background);
        canvas.drawText(context.getString(R.string.read_buy_price, chapter.getFee()), margin, top + line, paint);
        canvas.drawText(context.getString(R.string.read_buy_balance, userFee), margin, top + 2 * line, paint);
        RectF buyButton = buyButton();
        canvas.drawRoundRect(buyButton, line / 2, line / 2, buttonPaint);
        String buy = context.getString(R.string.read_buy);
        buttonText.setTextSize(paint.getTextSize());
        // The label is centred horizontally by its measured width, and vertically by moving the
        // baseline half the sum of ascent and descent from the button's centre.
        canvas.drawText(buy, (width - buttonText.measureText(buy)) / 2, buyButton.centerY() - (buttonText.ascent() + buttonText.descent()) / 2, buttonText);
    }
}
