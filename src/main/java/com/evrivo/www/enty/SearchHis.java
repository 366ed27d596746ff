/*
 * Holds a search history entry's id and text; setters return this for chaining.
 */
package com.evrivo.www.enty;

public class SearchHis {
    private String id,content;

    public String getId() {
        return id;
    }

    /**
     * Example: new SearchHis().setId("3").setContent("shoes") builds a filled entry in one
     * expression.
     */
    public SearchHis setId(String id) {
        this.id = id;
        return this;
    }

    public String getContent() {
        return content;
    }

    public SearchHis setContent(String content) {
        this.content = content;
        return this;
    }
}
