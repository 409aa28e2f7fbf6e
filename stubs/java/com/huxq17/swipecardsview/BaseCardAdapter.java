package com.huxq17.swipecardsview;

import android.view.View;

/**
 * Stand-in for SwipeCardsView's adapter base (com.huxq17.swipecardsview), written from the app's
 * one subclass (CardAdapter, which nothing in the app shows yet): a card view shows
 * getVisibleCardCount() cards of the layout getCardLayoutId(), binding each with onBindData.
 * The SwipeCardsView itself is not referenced by the app and is not part of the stand-in.
 */
public abstract class BaseCardAdapter {

    public abstract int getCount();

    public abstract int getCardLayoutId();

    public abstract void onBindData(int position, View cardview);

    /** How many cards are stacked on screen at once. */
    public int getVisibleCardCount() {
        return Math.min(3, getCount());
    }
}
