package com.velraria.tebakartis.utils;

/**
 * App-wide settings: the banner ad unit and the coin price of each hint.
 */
public class Constants {
    /** The ad network's published sample banner unit. */
    public static final String admob_id = "ca-app-pub-3940256099942544/6300978111";

    public static final int hint1Price = 10;
    public static final int hint2Price = 20;
    public static final int hint3Price = 50;
}
