package com.fenlario.model.address;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A department of the address book, stored by id. */
@DatabaseTable(tableName = "organization")
public class Organization {
    @DatabaseField(id = true)
    private String id;

    public Organization() {
    }

    public Organization(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
