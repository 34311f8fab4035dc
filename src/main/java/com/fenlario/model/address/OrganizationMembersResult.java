package com.fenlario.model.address;

import java.util.List;

/** The address book of a company as synced from selectTime on. */
public class OrganizationMembersResult {
    private List<DepartmentResult> addressBook;
    private String selectTime;

    public List<DepartmentResult> getAddressBook() {
        return addressBook;
    }

    public String getSelectTime() {
        return selectTime;
    }
}
