/*
 * Search suggestion with an icon URL and a name; setName writes sugName.
 */
package com.garmevan.fresh.data.model;

public class SearchSugBean {
    public String iconUrl;
    public String sugName;

    public void setName(String name) {
        this.sugName = name;
    }
}
