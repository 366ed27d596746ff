package com.evrivo.www.ui;

/**
 * The search SearchResultNewActivity's keyword opens ({home_type, title: the keyword}): the search
 * screen (SearchActivity) that SearchResultNewActivity is itself reached from, through its category
 * grid (SearchClassifyAdapter).
 */
public class SearchNewActivity extends SearchActivity {
}
