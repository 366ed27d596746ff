package com.evrivo.www.enty;

/**
 * One shortcut icon of the me page and where a tap leads.
 * The same fields as a home banner slide.
 */
public class MeFastTrack extends HomeBanner {
}
