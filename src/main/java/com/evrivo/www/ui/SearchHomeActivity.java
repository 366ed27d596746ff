package com.evrivo.www.ui;

/**
 * The search HomeTaoBaoFragment's copy banner opens ({title: the copied words, home_type}): the
 * search screen, as Home2Fragment's same banner opens it (SearchActivity, which goes straight to
 * the results of a given title).
 */
public class SearchHomeActivity extends SearchActivity {
}
