package com.fenlario.activity.address;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.fenlario.common.utils.CustomToast;
import com.fenlario.model.address.DepartmentResult;
import com.fenlario.model.address.Member;
import com.fenlario.model.address.Organization;
import com.fenlario.model.address.OrganizationMembersResult;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.CallEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/** Turns the server's address book into what AddressUtil stores, and dials its numbers. */
public class AddressInfoHelper {

	/** One company's departments, and for each department (same order) its members. */
	public static class Unit {
		public List<Organization> organizations = new ArrayList<Organization>();
		public List<List<Member>> members = new ArrayList<List<Member>>();
	}

	/** The company's unit from the server's result; empty when the result has no address book. */
	public static List<Unit> buildUnits(String companyId, OrganizationMembersResult result) {
		List<Unit> units = new ArrayList<Unit>();
		if (result == null || result.getAddressBook() == null)
			return units;
		Unit unit = new Unit();
		for (DepartmentResult department : result.getAddressBook()) {
			unit.organizations.add(new Organization(department.getId()));
			unit.members.add(department.getOwnMembers());
		}
		units.add(unit);
		return units;
	}

	/** A department without an id cannot be stored. */
	public static boolean isInvalidOrganization(Organization organization) {
		return TextUtils.isEmpty(organization.getId());
	}

	/** A member without a name cannot be listed. */
	public static boolean isInvalidMember(Member member) {
		return TextUtils.isEmpty(member.getName());
	}

	/**
	 * Asks before calling; the call itself goes out as a CallEvent to the screen that holds the
	 * phone permission (CompContactsActivityNew).
	 */
	public static void callPhone(Context context, final String phone, String shown) {
		if (TextUtils.isEmpty(phone)) {
			CustomToast.show(context, R.string.mobile_num_error_tip);
			return;
		}
		new AlertDialog.Builder(context).setMessage(context.getString(R.string.msg_call_tel) + " " + shown)
				.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CallEvent event = new CallEvent();
						event.phoneNumber = phone;
						EventBus.getDefault().post(event);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}
}
