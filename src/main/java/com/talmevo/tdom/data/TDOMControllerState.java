package com.talmevo.tdom.data;

public enum TDOMControllerState {
    Hidden,
    // disabled and can't be visible
    // A button in a menu
    Faded,
    // can be visible and clicked
    Visible,
    // can be and is visible, so clicks can be handled
    Active,
    // is visible and clicked (dragged, etc.)
    // is set when a controller has been clicked and should be handled
    // is released on mouse/finger up -> return to `enabled` and notify parent
}
