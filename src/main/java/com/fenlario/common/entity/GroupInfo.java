/*
 * Serializable bean for a group: its id, name and description, a begin time and an invalid time
 * kept as plain strings, huanxinGroupId, an int status and a member list. Each getter returns its
 * field as stored, and each setter replaces it without checks, so null or empty values pass
 * straight through.
 */
package com.fenlario.common.entity;

import java.io.Serializable;

public class GroupInfo implements SnsType, Serializable {

	/**
	 * The fixed serialVersionUID lets earlier serialized instances still be read while field
	 * changes stay compatible; changing it makes those stored forms fail to deserialize.
	 */
	private static final long	serialVersionUID	= 1L;

	private String				groupId;
	private String				groupName;
	private String				groupDescription;
	private String				groupBeginTime;
	private String				groupInvalidTime;

	private String				huanxinGroupId;

	private int					status;

	/**
	 * The member list is held by reference: the setter stores the given object and the getter
	 * hands back that same object, so a caller that edits it edits this group's list.
	 */
	private Group<GroupMember>	groupMemberList;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String sGroupId) {
		groupId = sGroupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String sGroupName) {
		groupName = sGroupName;
	}

	public String getGroupDescription() {
		return groupDescription;
	}

	public void setGroupDescription(String sGroupDescription) {
		groupDescription = sGroupDescription;
	}

	public String getGroupBeginTime() {
		return groupBeginTime;
	}

	public void setGroupBeginTime(String sGroupbeginTime) {
		groupBeginTime = sGroupbeginTime;
	}

	public String getGroupInvalidTime() {
		return groupInvalidTime;
	}

	public void setGroupInvalidTime(String sGroupInvalidTime) {
		groupInvalidTime = sGroupInvalidTime;
	}

	public String getHuanxinGroupId() {
		return huanxinGroupId;
	}

	public void setHuanxinGroupId(String huanxinGroupId) {
		this.huanxinGroupId = huanxinGroupId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Group<GroupMember> getGroupMemberList() {
		return this.groupMemberList;
	}

	public void setGroupMemberList(Group<GroupMember> groupMemberList) {
		this.groupMemberList = groupMemberList;
	}

}
