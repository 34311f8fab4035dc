/*
 * Holds one refresh flag. The constructor is private, so instances come from getInstance, which
 * returns a new object on every call.
 */
package com.valvanor.jiangsunantong.model.contacts;

public class ContactsEvent {
    public boolean refresh;

    private ContactsEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public static ContactsEvent getInstance(boolean refresh) {
        return new ContactsEvent(refresh);
    }
}
