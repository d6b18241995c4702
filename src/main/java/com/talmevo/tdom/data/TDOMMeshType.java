/*
 * Mesh shape kinds, with None first at ordinal zero.
 */
package com.talmevo.tdom.data;

public enum TDOMMeshType {
    None,
    Sphere,
    VerticalSquare,
    Cube,
    Polygon
}
