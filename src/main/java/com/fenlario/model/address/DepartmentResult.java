package com.fenlario.model.address;

import java.util.List;

/** A department of the address book with its own members. */
public class DepartmentResult {
    private String id;
    private List<Member> ownMembers;

    public String getId() {
        return id;
    }

    public List<Member> getOwnMembers() {
        return ownMembers;
    }
}
