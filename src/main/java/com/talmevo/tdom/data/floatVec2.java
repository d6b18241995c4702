package com.talmevo.tdom.data;

/**
 * Two component float vector (eg a normalized screen point) passed between Java and the engine.
 */
public class floatVec2 {
    public float x;
    public float y;

    public floatVec2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
