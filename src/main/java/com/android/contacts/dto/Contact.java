package com.android.contacts.dto;

/**
 * One entry of the block list: a number, or a group (contactGroup true) whose name is in
 * contactName. The id is the row id as DbAdapter reads it, in text form.
 */
public class Contact {

	private String contactId;
	private String contactNumber;
	private String contactName;
	private boolean contactGroup = false;

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public boolean isContactGroup() {
		return contactGroup;
	}

	public void setContactGroup(boolean contactGroup) {
		this.contactGroup = contactGroup;
	}
}
