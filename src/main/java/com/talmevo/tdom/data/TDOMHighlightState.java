/*
 * Four highlight states, with None first at ordinal zero.
 */
package com.talmevo.tdom.data;

public enum TDOMHighlightState {
    None,
    Selected,
    Favorite,
    SelectedFavorite
}
