// Stand-in for Cloth Config's Color: an ARGB colour, kept in one int so Gson stores it as {"color": ...}.
package me.shedaniel.math;

public final class Color {
    private int color;

    private Color(int color) {
        this.color = color;
    }

    public static Color ofTransparent(int color) {
        return new Color(color);
    }

    public static Color ofRGBA(int red, int green, int blue, int alpha) {
        return new Color((alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF);
    }

    public static Color ofRGBA(float red, float green, float blue, float alpha) {
        return ofRGBA(Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255), Math.round(alpha * 255));
    }

    public int getColor() {
        return color;
    }
}
