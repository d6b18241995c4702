/*
 * Holds one package-private TDOMView field and has no behavior.
 */
package com.talmevo.insideengine;

import com.talmevo.tdom.TDOMView;

public class Temp {

    TDOMView v;
}
