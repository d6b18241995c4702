package com.talmevo.tdom.data;

/**
 * Three component float vector (eg a normalized scene position, a rotation or a screen position
 * with its distance) passed between Java and the engine.
 */
public class floatVec3 {
    public float x;
    public float y;
    public float z;

    public floatVec3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
