package com.valvanor.jiangsunantong.model;

public class FreshImage {
    public String imgId;
    public String imgPath;
    /** "widthxheight" in pixels. */
    public String imgSize;
    public int width;
    public int height;

    /** Reads width and height from imgSize; they stay 0 when it is missing or malformed. */
    public void paserSize() {
        String[] parts = imgSize == null ? new String[0] : imgSize.split("x");
        if (parts.length == 2) {
            try {
                width = Integer.parseInt(parts[0].trim());
                height = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                width = height = 0;
            }
        }
    }
}
