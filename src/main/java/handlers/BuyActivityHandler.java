/*
 * Holds the purchase screen in a single final field. The field is fixed at construction and never
 * replaced.
 */
package handlers;

import dalderel.com.question.activities.BuyActivity;

/**
 * Made with the purchase screen, before its onCreate; it keeps the screen.
 */
public final class BuyActivityHandler {
    public final BuyActivity activity;

    public BuyActivityHandler(BuyActivity activity) {
        this.activity = activity;
    }
}
