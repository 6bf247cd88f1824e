/*
 * Holds the one field the catalogue entities share, a name that stays null until set.
 */
package com.ypylibs.domain.entity;

/**
 * Root of the catalogue entities: everything a screen can be titled with has a name.
 */
public abstract class BaseEntity {
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
