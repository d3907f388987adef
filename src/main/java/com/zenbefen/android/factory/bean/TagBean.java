/*
 * A column holder with plain accessors. Its clone is a field-by-field copy that can be changed
 * without touching the original.
 */
package com.zenbefen.android.factory.bean;

/**
 * A column: its name, id and link, and whether it has second-level columns.
 */
public class TagBean implements Cloneable {
    private String id;
    private String name;
    private String linkUrl;
    /**
     * This flag is a String, not a boolean, so callers compare its text.
     */
    private String haveSecondColumn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getHaveSecondColumn() {
        return haveSecondColumn;
    }

    public void setHaveSecondColumn(String haveSecondColumn) {
        this.haveSecondColumn = haveSecondColumn;
    }

    @Override
    public TagBean clone() {
        try {
            // Object.clone copies the four String references, and Strings are immutable, so a
            // setter called on the copy leaves the original unchanged.
            return (TagBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable; rethrowing it unchecked
            // spares callers a checked exception.
            throw new AssertionError(e);
        }
    }
}
