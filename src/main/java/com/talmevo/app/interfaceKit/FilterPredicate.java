package com.talmevo.app.interfaceKit;

/**
 * Pairs a display title with a predicate format string. The copy constructor copies both
 * references, which is enough because Strings are immutable.
 */
public class FilterPredicate implements DeepCopyable<FilterPredicate> {

    public String title = null;
    public String predicateFormat = null;

    public FilterPredicate() {
    }

    public FilterPredicate(String predicateFormat) {
        this.predicateFormat = predicateFormat;
    }

    public FilterPredicate(FilterPredicate other) {
        this.title = other.title;
        this.predicateFormat = other.predicateFormat;
    }

    public FilterPredicate deepCopy() {
        return new FilterPredicate(this);
    }

}
