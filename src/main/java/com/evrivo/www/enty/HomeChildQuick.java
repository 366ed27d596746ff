package com.evrivo.www.enty;

/**
 * One icon of the home page's second-level quick entries and where a tap leads.
 * The same fields as a home banner slide.
 */
public class HomeChildQuick extends HomeBanner {
}
