package com.evrivo.www.enty;

/**
 * One slide of the upgraded home page's banner: its picture and where a tap leads
 * (SkipUIIdentifier, view_type, url, name).
 * The same fields as a home banner slide.
 */
public class BannerUpgrade extends HomeBanner {
}
