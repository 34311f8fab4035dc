/*
 * Builds the toast's view in code as a horizontal row with a rounded background, holding the
 * message text and an action text that stays hidden until an action is set. It also keeps the
 * duration, gravity, offsets and margins that each subclass reads when its show() runs. The
 * setters change the views or fields in place and return this, so calls chain. showSuccess,
 * showWarning and showError recolour the shared background and then call the subclass's show();
 * the new colour stays for any later show() on the same toast.
 */
package xyz.drameto.universialtoast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The toast's view, built in code, and the setters that both kinds of toast share. */
abstract class BaseToast implements IToast {
    /**
     * Background colours: the default one is set in the constructor, and the other three are set
     * by the matching show variants.
     */
    private static final int COLOR_DEFAULT = 0xE6333333;
    private static final int COLOR_SUCCESS = 0xE62E7D32;
    private static final int COLOR_WARNING = 0xE6EF6C00;
    private static final int COLOR_ERROR = 0xE6C62828;

    /**
     * Used for resources and dp conversion; CustomToast casts it to Activity when it shows.
     */
    final Context context;
    final LinearLayout view;
    final TextView textView;
    private final TextView actionView;
    private final GradientDrawable background = new GradientDrawable();
    /**
     * Only UniversalToast.LENGTH_LONG counts as long; every other value is treated as short.
     */
    int duration;
    /**
     * The constructor sets yOffset to dp(64), so by default the toast sits that far above the
     * bottom.
     */
    int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    int xOffset;
    int yOffset;
    /**
     * Fractions of the container size, not pixels: CustomToast multiplies them by the content's
     * width and height, and SystemToast hands them to Toast.setMargin.
     */
    float horizontalMargin;
    float verticalMargin;

    BaseToast(Context context, String text, int duration) {
        this.context = context;
        this.duration = duration;
        this.yOffset = dp(64);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(16), dp(10), dp(16), dp(10));
        background.setCornerRadius(dp(20));
        background.setColor(COLOR_DEFAULT);
        // One drawable instance is kept, so the show variants can recolour it in place without
        // rebuilding the view.
        view.setBackground(background);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Sets the gap between an icon added by setIcon and the message.
        textView.setCompoundDrawablePadding(dp(8));
        textView.setText(text);
        view.addView(textView);
        actionView = new TextView(context);
        actionView.setTextColor(Color.WHITE);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        actionView.setCompoundDrawablePadding(dp(4));
        // The left padding keeps the action apart from the message; the action stays GONE, taking
        // no space, until setAction.
        actionView.setPadding(dp(16), 0, 0, 0);
        actionView.setVisibility(View.GONE);
        view.addView(actionView);
    }

    /**
     * Converts dp to pixels with the display density and truncates the result; at density 2.0,
     * dp(16) gives 32.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** How long the toast stays, in milliseconds. */
    long durationMillis() {
        // For example, LENGTH_LONG gives 3500, while a short duration or any unknown value gives
        // 2000.
        return duration == UniversalToast.LENGTH_LONG ? 3500 : 2000;
    }

    @Override
    public IToast setMargin(float y, float x) {
        // The vertical margin comes first here; SystemToast swaps the order back for
        // Toast.setMargin, which takes the horizontal margin first.
        verticalMargin = y;
        horizontalMargin = x;
        return this;
    }

    @Override
    public IToast setText(@NonNull CharSequence text) {
        textView.setText(text);
        return this;
    }

    @Override
    public IToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        // Replaces the default bottom-centre gravity and the default dp(64) yOffset together.
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return this;
    }

    @Override
    public IToast setTextColorRes(int textColorRes) {
        textView.setTextColor(ContextCompat.getColor(context, textColorRes));
        return this;
    }

    @Override
    public IToast setTextRes(int message) {
        textView.setText(message);
        return this;
    }

    @Override
    public IToast setStyleRes(int styleRes) {
        // A text appearance can override the white colour and 14sp size set in the constructor.
        TextViewCompat.setTextAppearance(textView, styleRes);
        return this;
    }

    @Override
    public IToast setIcon(Drawable icon) {
        // Puts the icon left of the message; passing null removes it.
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        return this;
    }

    @Override
    public IToast setIconRes(int icon) {
        return setIcon(ContextCompat.getDrawable(context, icon));
    }

    @Override
    public IToast setAction(@NonNull String actionText, @NonNull View.OnClickListener clickListener) {
        // Passes 0 as the icon resource, which sets no drawable beside the action.
        return setAction(actionText, 0, clickListener);
    }

    @Override
    public IToast setAction(@NonNull String actionText, int actionIconRes, @NonNull View.OnClickListener clickListener) {
        actionView.setText(actionText);
        actionView.setCompoundDrawablesWithIntrinsicBounds(actionIconRes, 0, 0, 0);
        actionView.setOnClickListener(clickListener);
        // None of these setters hides the action again once it is shown.
        actionView.setVisibility(View.VISIBLE);
        return this;
    }

    @Override
    public void showSuccess() {
        background.setColor(COLOR_SUCCESS);
        show();
    }

    @Override
    public void showWarning() {
        background.setColor(COLOR_WARNING);
        show();
    }

    @Override
    public void showError() {
        background.setColor(COLOR_ERROR);
        show();
    }
}
