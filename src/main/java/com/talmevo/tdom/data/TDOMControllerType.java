/*
 * Controller kinds, with None first at ordinal zero.
 */
package com.talmevo.tdom.data;

public enum TDOMControllerType {
    None,
    Location,
    Root,
    Venue,
    Building,
    Floor,
    Details,
    Clock,
    Content,
    Stage,
    Scene,
    Avatar,
    Overlay,
}
