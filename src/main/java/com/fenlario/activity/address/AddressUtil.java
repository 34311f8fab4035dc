/*
 * Downloads the company address book, drops departments with no members, and replaces the matching
 * department and member rows in the local database. syncAddressBook drives the flow. It marks
 * CCApplicationDelegate.mAddressLoadState as loading and fetches from a URL that carries the last
 * saved sync timestamp. It then prunes the response, builds units through AddressInfoHelper and
 * hands them to the app thread pool for writing. The timestamp returned by the server is stored so
 * the next request passes it. Static lookups read members back by user id.
 */
package com.fenlario.activity.address;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.fenlario.Global;
import com.fenlario.common.httpapi.HttpApi;
import com.fenlario.common.httpapi.HttpParameters;
import com.fenlario.dao.DBHelper;
import com.fenlario.model.address.DepartmentResult;
import com.fenlario.model.address.Member;
import com.fenlario.model.address.Organization;
import com.fenlario.model.address.OrganizationMembersResult;
import com.valvanor.jiangsunantong.CCApplicationDelegate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddressUtil {
	/**
	 * Values for CCApplicationDelegate.mAddressLoadState; syncAddressBook sets LOADING when it
	 * starts, and LOADED once the rows are written (or when there are none to write).
	 */
	public static final int LOAD_STATE_NONE    = 0;
	public static final int LOAD_STATE_LOADING = 1;
	public static final int LOAD_STATE_LOADED  = 2;

	/**
	 * Used to read and save the sync timestamp and to build the HTTP client; syncAddressBook saves
	 * the timestamp only when this is an Activity that is not finishing.
	 */
	private Context mContext;

	public AddressUtil(Context context) {
		this.mContext = context;
	}

	public String getUrl() {
		// An empty stored timestamp is passed on as null, the same as having none stored.
		String lastSyncTimeStamp = Global.getSelectTime(mContext, Global.getCompanyId());
		if (lastSyncTimeStamp != null && lastSyncTimeStamp.length() == 0)
			lastSyncTimeStamp = null;
		return HttpParameters.getAddressBookUrl(Global.getCompanyId(), lastSyncTimeStamp);
	}

	public String getAlternateUrl() {
		// Unlike getUrl, this passes an empty stored timestamp through unchanged rather than
		// turning it into null.
		String lastSyncTimeStamp = Global.getSelectTime(mContext, Global.getAlternateCompanyId());
		return HttpParameters.getAddressBookUrl(Global.getAlternateCompanyId(), lastSyncTimeStamp);
	}

	/** Remove departments without members; returns true if any department with members remains. */
	public boolean pruneEmptyDepartments(List<DepartmentResult> departments) {
		boolean hasChanged = false;
		// Null or empty input returns false without touching the list.
		if ( departments == null || departments.size() == 0 )
			return hasChanged;

		// The explicit iterator lets departments be removed while the list is walked; a for-each
		// loop would throw ConcurrentModificationException. Example: [A with 2 members, B with
		// none] leaves [A] and returns true, while [B] alone leaves an empty list and returns
		// false.
		for(Iterator<DepartmentResult> departmentIterator = departments.iterator(); departmentIterator.hasNext();) {
			DepartmentResult department = departmentIterator.next();
			List<Member> members = department.getOwnMembers();
			if ( members == null || members.size() == 0 ) {
				departmentIterator.remove();
			} else {
				hasChanged = true;
			}
		}

		Log.i("AddressTabFragment", "AddressTabFragment---getResult--hasChanged---"+hasChanged);
		return hasChanged;
	}

	/** Persist department info and members asynchronously. */
	public void saveUnitsInBackground(final List<AddressInfoHelper.Unit> units) {
		if ( units == null || units.size() == 0 ) 
			return;

		// The runnable reads units later on a pool thread, so the caller must not change the list
		// after this call.
		final CCApplicationDelegate appDelegate = CCApplicationDelegate.getInstance();
		// Rows are written on the app thread pool, so this returns before anything is stored; the
		// book is marked loaded once they are.
		appDelegate.mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				for(AddressInfoHelper.Unit unit : units) {
					saveOrganizationsAndMembers(unit.organizations, unit.members);
				}
				// Set after every unit is handled even if writes failed, since
				// saveOrganizationsAndMembers catches its own exceptions.
				CCApplicationDelegate.mAddressLoadState = AddressUtil.LOAD_STATE_LOADED;
			}
		});
	}

	/** Persist departments and members, skipping members of departments that are not stored */
	private void saveOrganizationsAndMembers(List<Organization> organizations, List<List<Member>> membersList) {
		// Ids of organizations judged invalid; members of these departments are deleted below but
		// not written back.
		final List<String> fillingDeptIds = new ArrayList<String>();

		if ( organizations != null ) {
			try {
				Dao<Organization, String> orgDao = DBHelper.getInstance().getDao(Organization.class);
				for (Organization organization : organizations) {
					// Each incoming organization replaces any stored row with the same id; an
					// invalid one is only deleted, so it disappears from the database.
					orgDao.deleteById(organization.getId());
					
					if ( !AddressInfoHelper.isInvalidOrganization(organization) ) {
						orgDao.create(organization);
					} else {
						fillingDeptIds.add(organization.getId());
					}
				}
			} catch (Exception e) {
				// An exception stops the remaining organizations, but members are still processed
				// below.
				e.printStackTrace();
			}
		}

		if ( membersList != null ) {
			try {
				Dao<Member, String> memberDao = DBHelper.getInstance().getDao(Member.class);
				for (List<Member> department : membersList) {
					if ( department == null )
						continue;
					for (Member member : department) {
						// Do NOT persist member with no _id.
						if ( member.getId() == null )
							continue;

						// Old rows are removed by company id plus member id, so the same member id
						// under another company is left alone; an invalid member, or one in a
						// skipped department, ends up deleted and not recreated.
						deleteMember(memberDao, member);
						
						if ( !AddressInfoHelper.isInvalidMember(member) && !fillingDeptIds.contains(member.getDeptId()) ) {
							memberDao.create(member);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void deleteMember(Dao<Member, String> memberDao, Member member) {
		try {
			DeleteBuilder<Member, String> deleteMemberBuilder = memberDao.deleteBuilder();
			// Column names must match the Member table's columns; a failure here is only logged,
			// and the caller still goes on to create the member.
			deleteMemberBuilder.where().eq("compId", member.getCompId()).and().eq("_id", member.getId());
            memberDao.delete(deleteMemberBuilder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<Member> queryMembersByUserId (String userId) {
		List<Member> members = null;
		try {
			Dao<Member, String> memberDao = DBHelper.getInstance().getDao(Member.class);
			QueryBuilder<Member, String> memberBuilder = memberDao.queryBuilder();
			Where<Member, String> where = memberBuilder.where();
			where.eq("userId", userId);

			// Returns an empty list when no row matches, and null only when the query throws.
			members = memberBuilder.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return members;
	}

    public static String getUserName(String account) {
        // Uses the first member found for the id; returns an empty string when none is found, the
        // query fails, or the name is empty.
        List<Member> members = AddressUtil.queryMembersByUserId(account);
        if (members!=null && members.size()>0) {
            Member m = members.get(0);
            if (m!=null && !TextUtils.isEmpty(m.getName())) {
                return m.getName();
            }
        }
        return "";
    }


	/** Build every member's full photo url */
	public void resolvePhotoUrls(List<AddressInfoHelper.Unit> units) {
		for(AddressInfoHelper.Unit unit: units) {
			for(List<Member> members : unit.members) {
				// Null member lists inside a unit are skipped.
				if ( members == null ) 
					continue;
				for(Member member : members) {
					if ( member.getPhotoUrl() != null ) {
						String photoUrl = Global.getImageBaseUrl() + member.getPhotoUrl();
					}
				}
			}
		}
	}

	public void syncAddressBook() {
		// Set before the request so other code can see a sync is under way; every path below
		// either sets LOADED itself or leaves it to saveUnitsInBackground.
		CCApplicationDelegate.mAddressLoadState = AddressUtil.LOAD_STATE_LOADING;
		
		final HttpApi api = HttpApi.getInstance(mContext);
		OrganizationMembersResult result = api.doGetRequest(getUrl(), OrganizationMembersResult.class, false, false);
		// A null result, or one with no department left after pruning, ends the sync as loaded
		// with nothing written.
		if (result != null && pruneEmptyDepartments(result.getAddressBook())) {
			List<AddressInfoHelper.Unit> addressBook = AddressInfoHelper.buildUnits(Global.getCompanyId(), result);
			if ( addressBook == null || addressBook.size() == 0 ) {
				CCApplicationDelegate.mAddressLoadState = AddressUtil.LOAD_STATE_LOADED;
				return;
			}

			resolvePhotoUrls(addressBook);

			// Returns at once; rows are written later on the pool thread, which then sets LOADED.
			saveUnitsInBackground(addressBook);
			
			// Saved right away, before the background writes finish, and only through an Activity
			// that is still open and only for a non-blank value; otherwise the next sync reuses
			// the old timestamp.
			final String timeStamp = result.getSelectTime();
			if ( mContext != null && mContext instanceof Activity
					&& !((Activity)mContext).isFinishing() 
					&& timeStamp != null && timeStamp.trim().length() > 0 ) {
				Global.saveSelectTime(mContext, Global.getCompanyId(), timeStamp);
			}
		} else {
			CCApplicationDelegate.mAddressLoadState = AddressUtil.LOAD_STATE_LOADED;
		}
	}
}
