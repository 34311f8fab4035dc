/*
 * Shows one address-book member passed in the launching intent under the extra "member", fills the
 * detail views from it and wires the call, email, group and share actions. onCreate must read the
 * member before bindMemberInfo runs, because every click listener reads the member field later.
 * Calls pass through showCallConfirm, which stores the chosen number in phoneNumber and then calls
 * call(); call() either dials or requests CALL_PHONE under request code 194. The title bar's right
 * text toggles a cached share dialog, whose choices lead to the Weixin share or the email
 * composer.
 */
package com.fenlario.activity.address;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlario.Global;
import com.fenlario.activity.BaseActivity;
import com.fenlario.activity.topic.TopicHelper;
import com.fenlario.common.entity.UserGroup;
import com.valvanor.jiangsunantong.widget.TitleBar;
import com.fenlario.common.utils.CustomToast;
import com.fenlario.common.utils.ImageConverter;
import com.fenlario.common.utils.T;
import com.valvanor.jiangsunantong.utils.WeixinHelper;
import com.fenlario.model.address.Member;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AddressDetailActivity extends BaseActivity {
	/**
	 * Deserialized from the intent in onCreate; most of the binding code dereferences it without a
	 * null check, so the launching intent must carry it.
	 */
	private Member member;
	
	AlertDialog shareDialog;
	/**
	 * Order matters: the dialog handler switches on the clicked position, so index 0 starts the
	 * Weixin share and index 2 the email composer.
	 */
	String[] shareOptions = new String[] {"通过微信", "通过短信", "通过邮件", "导入至本地通讯录", "取消"};
	
	private WeixinHelper weixinHelper;
	/**
	 * Written on a pool thread in shareToWeixin and read afterwards in the runnable posted to the
	 * UI thread.
	 */
	private Bitmap shareBitmap;
    /**
     * Set by showCallConfirm just before call() and kept afterwards, so a later run of call()
     * after a permission grant dials the same number.
     */
    private String phoneNumber;

	private View addressInfoLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_detail_layout);
		weixinHelper = WeixinHelper.getInstance(this);
		member = (Member) this.getIntent().getSerializableExtra("member");
		initTitleBar();
		bindMemberInfo();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	private void initTitleBar() {
		addressInfoLayout = (LinearLayout) findViewById(R.id.address_info_ll);

		TitleBar bar = (TitleBar) this.findViewById(R.id.bar);
		bar.getRightTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AddressDetailActivity.this.toggleShareDialog();
			}
		});
	}

	/**
	 * 绑定第一联系人的信息
	 */
	private void bindMemberInfo() {
		// 处理头像
		ImageView userPhotoIV = (ImageView) findViewById(R.id.address_info_first_photo_iv);
		// The avatar is loaded only when both the image base URL and the member's photo path
		// exist; otherwise the ImageView is left unchanged.
		if (Global.getImageBaseUrl() != null) {
			if (member != null && !TextUtils.isEmpty(member.getPhotoUrl())) {
				Picasso.with(this)
						.load(Global.getImageBaseUrl() + member.getPhotoUrl())
						.centerCrop()
						.fit()
						.into(userPhotoIV);
			}
		}

		userPhotoIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopicHelper.openUserTopics(AddressDetailActivity.this, member.getId());
			}
		});

		View groupLayout = findViewById(R.id.group_layout);
		groupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressDetailActivity.this, GroupUserActivity.class);
				intent.putExtra("userGroupStr", member.getUserGroupStr());
				intent.putExtra("invalidUserGroupStr", member.getInvalidUserGroupStr());
				startActivity(intent);
			}
		});

		// 显示第一联系人成员信息
		setTextById(R.id.address_info_first_name_tv, this.member.getName());
		setTextById(R.id.address_info_first_job_tv, this.member.getJob());
		// An empty employee number hides the row instead of showing a blank line.
		if (TextUtils.isEmpty(this.member.getEmployeeNo())) {
			findViewById(R.id.address_info_first_no_tv).setVisibility(View.GONE);
		} else {
			setTextById(R.id.address_info_first_no_tv, this.member.getEmployeeNo());
		}
		setTextById(R.id.address_info_first_dept_tv, this.member.getDeptName());

		// Empty mobile, switchboard and email values show the temp_no placeholder; the click
		// handlers below still check the raw member values, not the displayed text.
		setTextById(R.id.address_info_first_mobile_tv, TextUtils.isEmpty(this.member.getMobilePhone()) ? getResources()
				.getString(R.string.temp_no) : this.member.getMobilePhone());

		setTextById(R.id.address_info_first_phone_tv,
				TextUtils.isEmpty(this.member.getZongjiTelNo()) ? getResources().getString(R.string.temp_no)
						: this.member.getZongjiTelNo());
		setTextById(R.id.address_info_first_email_tv,
				TextUtils.isEmpty(this.member.getMemberEmail()) ? getResources().getString(R.string.temp_no)
						: this.member.getMemberEmail());

        bindActions();
	}

	/**
	 * Joins non-empty group names with commas and skips blanks without leaving a double separator;
	 * e.g. names A, empty, B give "A,B", and a null or empty list gives "".
	 */
	private String joinGroupNames(List<UserGroup> groups){
		StringBuffer sb = new StringBuffer();
		if(groups != null && groups.size() > 0){
			for(UserGroup userGroup : groups){
				if(!TextUtils.isEmpty(userGroup.getGroupName())){
					if(sb.length() > 0){
						sb.append(",");
					}
					sb.append(userGroup.getGroupName());
				}
			}
		}
		return sb.toString();
	}

    /**
     * Each handler reads member at click time, not at bind time.
     */
    private void bindActions() {
        // 处理手机
        findViewById(R.id.address_info_first_mobile_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mobile = member.getMobilePhone();
                        if (!TextUtils.isEmpty(mobile)) {
                            // For the mobile number the dialog message is the number itself.
                            showCallConfirm(AddressDetailActivity.this, mobile, mobile);
                        } else {
                            CustomToast.show(AddressDetailActivity.this, R.string.mobile_num_error_tip);
                        }
                    }
                });

        // 处理电话
        findViewById(R.id.address_info_first_phone_iv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tel = member.getZongjiTelNo();
                        if (!TextUtils.isEmpty(tel)) {
                            // For the switchboard number a fixed prompt string is the dialog
                            // message instead of the number.
                            showCallConfirm(AddressDetailActivity.this, getString(R.string.msg_call_tel), tel);
                        } else {
                            CustomToast.show(AddressDetailActivity.this, R.string.tel_num_error_tip);
                        }
                    }
                });

        // 处理手机操作
        findViewById(R.id.mobile_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = member.getMobilePhone();
                if (!TextUtils.isEmpty(mobile)) {
                    showCallConfirm(AddressDetailActivity.this, mobile, mobile);
                } else {
                    CustomToast.show(AddressDetailActivity.this, R.string.mobile_num_error_tip);
                }
            }
        });
        findViewById(R.id.message_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 处理邮箱
        findViewById(R.id.address_info_first_email_iv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Addresses the mail to this member, but the body is built from the
                        // signed-in user's own record returned by Global.getMember().
                        sendEmail(member.getMemberEmail(), Global.getMember());
                    }
                });

        findViewById(R.id.chat_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = PrefUtil.getUserId();
                // Shows a warning when the viewed member's user id equals the stored id of the
                // signed-in user.
                if (member.getUserId().equals(userId)) {// 自己不能与自己聊天
                    T.showShort(AddressDetailActivity.this, R.string.cannot_chat_self);
                }
            }
        });
    }

	/**
	 * The dialog is built once and cached in shareDialog; a tap while it is showing dismisses it
	 * instead. The -1 checked item means no option starts selected.
	 */
	void toggleShareDialog() {
		if(shareDialog == null) {
			ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_list_item_x, shareOptions);
			shareDialog = new AlertDialog.Builder(this).setTitle("分享联系人").setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case 0:
							shareToWeixin(member);
							break;
						case 1:
							break;
						case 2:
							sendEmail(null, member);
							break;
						case 3:
							break;
						default:
							break;
					}

					// Dismissal follows whatever action the chosen index started, and it happens
					// for every index.
					dialog.dismiss();
				}
			}).create();
		}

		if(!shareDialog.isShowing()) {
			shareDialog.show();
		} else {
			shareDialog.dismiss();
		}

	}

    //========================== 通讯录名片分享 ===================================
    private boolean isSameCompany(Member m) {
        // Compares company ids with equals on the signed-in member's id, so the signed-in member
        // and its company id must be non-null.
        if (Global.getMember().getCompId().equals(m.getCompId())) {
            return true;
        }
        return false;
    }

    private void shareMemberCard(Member m) {
        // Only members of the signed-in user's company reach sendCard, with the id as a string and
        // the avatar URL built from the base URL; any other member gets a permission toast.
        if (isSameCompany(m)) {
            String id = String.valueOf(m.getId());
            String icon = Global.getImageBaseUrl() + m.getPhotoUrl();

            sendCard(id, m.getName(), icon);
        } else {
            CustomToast.show(this, R.string.msg_no_address_permmit);
        }
    }

    private void sendCard(String id, String name, String icon) {
    }

    /**
     * A null or empty email yields a bare "mailto:" URI, so no recipient is filled in;
     * ACTION_SENDTO with a mailto URI targets mail handlers, and a device without one throws
     * ActivityNotFoundException, which is answered with a toast.
     */
    private void sendEmail(String email, Member member) {
		Uri uri = null;
		if(!TextUtils.isEmpty(email)) {
			uri = Uri.parse("mailto:" + email);
		} else {
			uri = Uri.parse("mailto:");
		}
		String text = buildMemberText(member);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra(Intent.EXTRA_SUBJECT, "");
		it.putExtra(Intent.EXTRA_TEXT, text);
		try {
			startActivity(it);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			CustomToast.show(this, R.string.email_error_tip);
		}

	}
	
	private void shareToWeixin(final Member member) {
		// Returns early with a toast when the Weixin client is missing, before any network work
		// starts.
		if(!weixinHelper.isInstalled()) {
			CustomToast.show(this, R.string.weixin_error_tip);
			return;
		}

		// Title and description are built on the UI thread as finals, so both runnables see the
		// same text; e.g. name A, job B, mobile 1 and an empty email give "A  B\n1\n".
		final String title = emptyIfNull(Global.getMember().getCompanyName());
		final String desc = emptyIfNull(member.getName()) + "  " + emptyIfNull(member.getJob()) + "\n" +
				emptyIfNull(member.getMobilePhone()) + "\n" + emptyIfNull(member.getMemberEmail());

		CCApplicationDelegate.getInstance();
		CCApplicationDelegate.mThreadPool.execute(new Runnable() {
			@Override
			public void run() {

				// Picasso's get() loads synchronously and blocks, which is why it runs on the pool
				// thread; the image is resized to 100x100, and an IOException skips the
				// assignment.
				try {
					shareBitmap = 	Picasso.with(AddressDetailActivity.this)
							.load(Global.getImageBaseUrl() + member.getPhotoUrl())
							.resize(100, 100).get();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The request is sent from the UI thread; when no bitmap is available, data is
				// passed as null.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						byte[] data = null;
						if(shareBitmap != null){
							data = ImageConverter.bitmapToBytes(shareBitmap, 100, 100);
						}

						// The member id and department id are turned into strings by concatenation
						// with "".
						weixinHelper.sendReq("" + member.getId(), "" + member.getDeptId(), title, desc, data);
					}
				});

			}
		});
	}

	/**
	 * Builds the mail body as six lines: name, job, mobile, email, the signed-in user's company
	 * name and a fixed sign-off. A null member gives "".
	 */
	private String buildMemberText(Member member) {
		if(member == null) {
			return "";
		}
		String text = emptyIfNull(member.getName()) + "\n" +
				emptyIfNull(member.getJob()) + "\n" +
				emptyIfNull(member.getMobilePhone()) + "\n" +
				emptyIfNull(member.getMemberEmail()) + "\n" +
				emptyIfNull(Global.getMember().getCompanyName()) + "\n" +
				"邮件发自\"示例园区\"";
		return text;
	}

	/**
	 * Laid out as pairs, each short label id followed by its long label id, so the length must
	 * stay even.
	 */
	private static final int[] shortLongLabelIds = new int[] {R.string.zhihuiyuan_for_short, R.string.zhihuiyuan, R.string.yungu_for_short, R.string.yungu,
	        R.string.junye_for_short, R.string.junye, R.string.yuntu_for_short, R.string.yuntu};

	/**
	 * Walks the pairs at i*2 and i*2+1 and returns the long text for the first short text equal to
	 * label; e.g. a label equal to the string at index 2 returns the string at index 3. A null or
	 * unmatched label comes back unchanged.
	 */
	String translateShareLabel(String label) {
		Resources resources = getResources();
		for(int i = 0; i < shortLongLabelIds.length/2; i++) {
			if(label != null && label.equals(resources.getString(shortLongLabelIds[i*2]))) {
				return resources.getString(shortLongLabelIds[i*2+1]);
			}
		}
		return label;
	}

	/**
	 * Ignores ids that resolve to no view or to a view that is not a TextView, and shows null or
	 * empty text as "".
	 */
	private void setTextById(int tvId, CharSequence text) {
		View view = findViewById(tvId);
		if(view instanceof TextView) {
			((TextView)view).setText(emptyIfNullChars(text));
		}
	}

	/**
	 * Maps both null and "" to "", so string concatenations never contain the text "null".
	 */
	private String emptyIfNull(String str) {
		if(TextUtils.isEmpty(str)) {
			return "";
		}
		return str;
	}

	private CharSequence emptyIfNullChars(CharSequence str) {
		if(TextUtils.isEmpty(str)) {
			return "";
		}
		return str;
	}

	private String resolveCompanyName(Member member) {
    	return Global.findCompanyName(member.getCompId());
	}

    //========================= RequestPermissions If Need =================================
    @AfterPermissionGranted(194)
    public void call() {
        // Dials directly with ACTION_CALL when CALL_PHONE is held; otherwise it requests the
        // permission with code 194, the same code as the @AfterPermissionGranted annotation, so
        // EasyPermissions can run call() again after a grant using the stored phoneNumber.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.call_phone_perm_tip),
                    194,
                    Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * The request code is ignored, so every request shows the call-phone rationale text.
     */
    @Override
    protected String getRationaleMessage(int requestCode) {
        return getString(R.string.call_phone_rc);
    }

    /**
     * The call action sits on the negative button and cancel on the positive one. The number is
     * stored in the field before call() because the permission flow may run call() again later
     * without arguments.
     */
    void showCallConfirm(Context context, CharSequence message, final String phone) {
        new AlertDialog.Builder(context).setMessage(message).setNegativeButton(R.string.call,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        phoneNumber = phone;
                        call();
                    }
                }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

}
