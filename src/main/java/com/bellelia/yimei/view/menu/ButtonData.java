package com.bellelia.yimei.view.menu;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/** One button of a SectorMenuButton: an icon, a background colour and optional label(s). */
public class ButtonData {

    private int iconResId;
    private float iconPaddingDp;
    private int backgroundColor = 0x00000000;
    private String text;
    private String[] texts;

    public static ButtonData buildIconButton(Context context, int iconResId, float iconPaddingDp) {
        ButtonData data = new ButtonData();
        data.iconResId = iconResId;
        data.iconPaddingDp = iconPaddingDp;
        return data;
    }

    public void setBackgroundColorId(Context context, int colorRes) {
        backgroundColor = ContextCompat.getColor(context, colorRes);
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Labels for all buttons of the menu, by index; used when no single text is set. */
    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    public int getIconResId() {
        return iconResId;
    }

    public float getIconPaddingDp() {
        return iconPaddingDp;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** The label shown for this button at index, or null. */
    String label(int index) {
        if (text != null && !text.isEmpty()) return text;
        if (texts != null && index < texts.length) return texts[index];
        return null;
    }
}
