/*
 * Reservation button states, each supplying a label, a hex colour and whether the button can be
 * pressed. Constants override only what differs from the defaults at the bottom, which give an
 * empty label, a shared colour and a disabled button.
 */
package com.talmevo.app.dataKit;

import android.graphics.Color;

public enum DKReservationState {
    NotApplicable,
    /**
     * Only Reservable and Reserved enable the button and set their own colour.
     */
    Reservable{

        @Override
        public String stateText() {
            return "Make reservation";
        }

        @Override
        public String stateColor() {
            return "#4D9B03";
        }

        @Override
        public boolean buttonEnabled() {
            return true;
        }
    },
    Reserved{

        @Override
        public String stateText() {
            return "Cancel reservation";
        }

        @Override
        public String stateColor() {
            return "#DA202C";
        }

        @Override
        public boolean buttonEnabled() {
            return true;
        }
    },
    Disabled{

        @Override
        public String stateText() {
            return "Reservation not possible";
        }
    },
    ConcurrentReservation{

        @Override
        public String stateText() {
            return "Concurrent booking";
        }
    },
    EventGroupReserved{

        @Override
        public String stateText() {
            return "Event group booked";
        }
    },
    FullyBooked{

        @Override
        public String stateText() {
            return "Fully booked";
        }
    },
    Processing{

        @Override
        public String stateText() {
            return "Processing reservation";
        }
    };

    /**
     * NotApplicable keeps this empty label.
     */
    public String stateText() {
        return "";
    }

    public String stateColor() {
        return "#BFBEBE";
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so every
     * stateColor override must return a form such as "#RRGGBB".
     */
    public int stateColorInt() {
        return Color.parseColor(stateColor());
    }

    public boolean buttonEnabled() {
        return false;
    }
}
