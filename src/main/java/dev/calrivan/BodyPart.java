/*
 * Six body regions, each pairing a label string with an RGB color that tints that region's debug
 * wireframes and hit rows.
 */
package dev.calrivan;

public enum BodyPart {
    HEAD("头部", 0xFF4141), BODY("身体", 0x4477FF), LEFT_ARM("左臂", 0x44DDFF),
    RIGHT_ARM("右臂", 0xEE55EE), LEFT_LEG("左腿", 0xEEEE44), RIGHT_LEG("右腿", 0x55EE55);

    public final String label;
    public final int color;

    BodyPart(String label, int color) {
        this.label = label;
        this.color = color;
    }
}
