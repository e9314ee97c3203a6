/*
 * Plain data holder with no logic. id and sort are boxed, so they stay null when a reply leaves
 * them out, and iconUrl has no setter, so only deserialisation fills it.
 */
package com.torrevan.collectcard.bean;

/**
 * A catalogue category. id, name, iconUrl and sort come from the server (Gson, keys spelt like the
 * fields); select only marks the row chosen on the classify page.
 */
public class CategoryBean {

    private Integer id;
    private String name;
    private String iconUrl;
    private Integer sort;
    /**
     * Starts false for every new or parsed item until the page marks one.
     */
    private boolean select;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
