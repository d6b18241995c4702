/*
 * Holds a navigation node's 3D position and controller ID; the constructor leaves connections and
 * connectionsCount unset, so they stay null and 0 until assigned.
 */
package com.talmevo.tdom.data;

public class TDOMNavigationNodeData {
    public float x;
    public float y;
    public float z;
    public String controllerID;

    public int[] connections;
    public int connectionsCount;

    public TDOMNavigationNodeData(float nodeXPos, float nodeYPos, float nodeZPos, String nodeControllerId) {
        this.x = nodeXPos;
        this.y = nodeYPos;
        this.z = nodeZPos;
        this.controllerID = nodeControllerId;
    }
}
