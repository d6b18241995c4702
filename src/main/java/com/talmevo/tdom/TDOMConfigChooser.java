package com.talmevo.tdom;

import com.talmevo.tdom.opengl.GL2JNIConfigChooser;

/**
 * TDOMConfigChooser.java
 * EGL configuration chooser for TDOM.
 *
 * Implements the EGL configuration chooser used by the TDOM surface view.
 */
public class TDOMConfigChooser extends GL2JNIConfigChooser {

    /**
     * Constructs a TDOM configuration chooser.
     *
     * @param r red channel size
     * @param g green channel size
     * @param b blue channel size
     * @param a alpha channel size
     * @param depth minimum depth buffer size
     * @param stencil minimum stencil buffer size
     */
    public TDOMConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
        super(r, g, b, a, depth, stencil);
    }
}
