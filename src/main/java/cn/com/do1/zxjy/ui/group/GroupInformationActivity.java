/*
 * Shows a group's profile screen: it loads the group with request 0, then fills a member grid, a
 * do-not-disturb switch, and the name, nickname and member-count labels from the parsed result.
 * Every server call passes a numeric request id, and onExecuteSuccess branches on that id, so ids
 * 0 to 4 (load, nickname, do-not-disturb, quit or dissolve, rename) must stay matched between the
 * calls and the switch. Edits to the nickname or group name store the new text in a field before
 * the request, read it back on success, then reload. Child screens opened with _ADD trigger a
 * reload when they return RESULT_OK.
 */
package cn.com.do1.zxjy.ui.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.component.widget.NoScrollGridView;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.GroupInformationInfo;
import cn.com.do1.zxjy.bean.MemberListInfo;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.ui.adapter.GroupInformationAdapter;
import cn.com.do1.zxjy.ui.my.PersonalDataActivity;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.ParserUtil;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.dialog.ChoicePromptDialog;
import cn.com.do1.zxjy.widget.dialog.PressedClickListener;
import cn.com.do1.zxjy.widget.dialog.PromptDialog;
import cn.com.do1.zxjy.widget.dialog.UpdateGroupNameDialog;

import com.do1.minaim.apptool.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupInformationActivity extends BaseActivity {
	/**
	 * Full member list from the last load; the add-member screen gets its ids from this list, not
	 * from the trimmed grid list.
	 */
	private List<MemberListInfo> mList;
	private GroupInformationInfo groupInfo;
	@Extra
	private String groupId;
	@Extra
	private String groupType;
	private HeadBuilder mHeadBuilder;

	private PromptDialog mPrompt;

	private ChoicePromptDialog mResultDialog;
	private UpdateGroupNameDialog mResultDialog2;

	private NoScrollGridView group;
	private CheckBox cbSwitch;

	/**
	 * The signed-in user's own entry in the loaded member list. Elsewhere memberType "1" is
	 * handled as the owner, and "1" or "2" earns the extra grid cell. It is not reset between
	 * loads.
	 */
	private MemberListInfo memUser;

	/**
	 * Members shown in the grid, rebuilt on each load; it may end with a null entry that serves as
	 * an extra cell.
	 */
	private List<MemberListInfo> subList = new ArrayList<MemberListInfo>();
	/**
	 * Request code for every child screen started here; onActivityResult reloads the group when
	 * one returns RESULT_OK.
	 */
	public static final int _ADD = 1;

	/**
	 * Last value chosen on the switch, recorded before the request so the success handler knows
	 * whether to add the group to the local closed list or remove it.
	 */
	private boolean isDnd = true;

	/**
	 * Texts sent in the nickname and rename requests, kept until their success callbacks put them
	 * on screen.
	 */
	private String nName;
	private String nGroupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_information_gridview);
		mHeadBuilder = new HeadBuilder(this);
		mHeadBuilder.setTitle("群资料");

		initViews();
		initData();
	}

	private void initViews() {
		group = (NoScrollGridView) findViewById(R.id.gridView_group);
		cbSwitch = (CheckBox) findViewById(R.id.msgSwitch);

		ListenerHelper.bindOnCLickListener(this, R.id.exit_group,
				R.id.nickname,R.id.groupNum,R.id.groupname,R.id.set_admin);

		mPrompt = new PromptDialog(this);

		mResultDialog = new ChoicePromptDialog(GroupInformationActivity.this);
		mResultDialog.setTitle("我在群里的昵称");
		mResultDialog.setButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mResultDialog.cancel();
			}
		});
		// Request 1; the dialog hands over the typed nickname as the first argument.
		mResultDialog.setButton2("确定", new PressedClickListener() {
			@Override
			public void onPressed(Object[] args) {
				nName = (String) args[0];
				HttpApi.updateMemberMemo(1, GroupInformationActivity.this,
						groupId, nName);
			}
		});

		mResultDialog2 = new UpdateGroupNameDialog(
				GroupInformationActivity.this);
		mResultDialog2.setTitle("修改群名称");
		mResultDialog2.setButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mResultDialog2.cancel();
			}
		});
		// Request 4; on success the new name goes to the label, the local chat record and the
		// result intent.
		mResultDialog2.setButton2("确定", new PressedClickListener() {
			@Override
			public void onPressed(Object[] args) {
				nGroupName = (String) args[0];
				HttpApi.updateGroupName(4, GroupInformationActivity.this,
						groupId, nGroupName);
			}
		});
	}

	private void initData() {
		HttpApi.getGroup(0, this, groupId);

	}

	@Override
	public void onExecuteSuccess(int requestId, ResultObject ro) {
		switch (requestId) {
		case 0:
			final String userId = super.getUserId_2();
			groupInfo = ParserUtil.parseGroupInfo(ro);
			mList = groupInfo.getMemberList();

			// Values other than "0" or "1" leave the switch as it is.
			if ("0".equals(groupInfo.getIsDnd())) {
				cbSwitch.setChecked(false);
			} else if ("1".equals(groupInfo.getIsDnd())) {
				cbSwitch.setChecked(true);
			}

			// The listener is attached after the state is set, so restoring the stored state on
			// the first load sends no request, while each user toggle sends request 2.
			cbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					isDnd = isChecked;
					HttpApi.openGroupTips(2, GroupInformationActivity.this,
							groupId, isChecked);
				}
			});

			subList.clear();
			subList.addAll(mList);

			// Finds the current user's entry by comparing user ids with getUserId_2().
			for (MemberListInfo mem : subList) {
				if (mem.getUserId().equals(userId)) {
					memUser = mem;
					break;
				}
			}

			// This comparator only moves the current user to the front; the sort is stable, so
			// other members keep their order.
			Collections.sort(subList, new Comparator<MemberListInfo>() {
				@Override
				public int compare(MemberListInfo lhs, MemberListInfo rhs) {
					boolean l = lhs.getUserId().equals(userId);
					boolean r = rhs.getUserId().equals(userId);
					return l == r ? 0 : (l ? -1 : 1);
				}
			});

			if ("1".equals(memUser.getMemberType())) {
				ViewUtil.setText(this, R.id.exit_group, "解散群组");
				ViewUtil.show(this, R.id.set_admin);
			}

			// Worked example with 12 members: memberType "1" or "2" gets the first 9 plus a null
			// entry, 10 cells in all; any other member gets the first 10.
			if ("1".equals(memUser.getMemberType())
					|| "2".equals(memUser.getMemberType())) {
				if (subList.size() > 9)
					subList = subList.subList(0, 9);
				subList.add(null);
			} else {
				if (subList.size() > 10)
					subList = subList.subList(0, 10);
			}

			BaseAdapter mAdapter = new GroupInformationAdapter(this, subList) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					ImageView btnPlus = ViewHolder.get(view, R.id.btn_plus);
					// For group type "1" the plus button in each cell is hidden.
					if ("1".equals(groupInfo.getGroupType())) {
						btnPlus.setVisibility(View.GONE);
					}
					btnPlus.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									GroupPersonAddActivity.class);
							intent.putExtra("groupId", groupId);
							ArrayList<String> memberList = new ArrayList<String>();
							// Sends every loaded member id, not only the ones shown, together with
							// the group id.
							for (MemberListInfo mem : mList) {
								memberList.add(mem.getUserId());
							}
							intent.putExtra("memberList", memberList);
							startActivityForResult(intent, _ADD);
						}
					});
					return view;
				}
			};
			group.setAdapter(mAdapter);
			group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The null extra cell has no member, so tapping it opens nothing.
					if (subList.get(position) != null) {
						Intent intent = new Intent(getActivity(),
								PersonalDataActivity.class);
						intent.putExtra("userid", subList.get(position)
								.getUserId());
						startActivity(intent);
					}
				}
			});
			ViewUtil.setText(this, R.id.groupname, groupInfo.getGroupName());
			ViewUtil.setText(this, R.id.textView1,
					"查看全部成员(" + groupInfo.getGroupCount() + ")");
			ViewUtil.setText(
					this,
					R.id.groupNum,
					String.format("查看全部成员（%s）",
							groupInfo.getPonCount()));
			ViewUtil.setText(this, R.id.nickname, groupInfo.getGroupNickname());
			break;
		// Nickname saved: show the text that was sent, then reload so the rest of the screen
		// matches the server.
		case 1:
			ViewUtil.setText(this, R.id.nickname, nName);
			ToastUtil.showShortMsg(this, "修改群昵称成功");
			initData();
			break;
		// The toggle has already changed the switch; here the local record of closed groups
		// follows isDnd.
		case 2:
			ToastUtil.showShortMsg(this, ro.getDesc());
			if (isDnd)
				Constants.dbManager.addCloseById(groupId);
			else
				Constants.dbManager.delCloseById(groupId);
			break;
		// Request 3 serves both quitting and dissolving. The owner gets a fixed message and
		// everyone else gets the server's text, and the caller receives RESULT_OK as this screen
		// closes.
		case 3:
			if (memUser != null && "1".equals(memUser.getMemberType())) {
				ToastUtil.showShortMsg(this, "解散群组成功");
			} else {
				ToastUtil.showShortMsg(this, ro.getDesc());
			}
			setResult(RESULT_OK);
			finish();
			break;
		// The new name is handed back under "name" with result code 102, and the screen reloads.
		case 4:
			ViewUtil.setText(this, R.id.groupname, nGroupName);

			Constants.dbManager.updateChatName(getUserId_2(), groupId, nGroupName);

			Intent intent = new Intent();
			intent.putExtra("name", nGroupName);
			setResult(102, intent);
			ToastUtil.showShortMsg(this, "修改群名称成功");
			initData();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Non-owners of a type "1" group are refused, and other non-owners get the quit prompt.
		// Owners of groups whose type is not "3" get the dissolve prompt unless the type is "1".
		// In the cases without a prompt, message and button1 stay empty.
		if (id == R.id.exit_group) {
			String message = "";
			String button1 = "";
			if ("1".equals(groupInfo.getGroupType())
					&& !"1".equals(memUser.getMemberType())) {
				ToastUtil.showLongMsg(this, "卓越班级群不可以退出");
			} else if (!"1".equals(groupInfo.getGroupType())
					&& !"1".equals(memUser.getMemberType())) {
				message = "亲，您确定要退出该群组？";
				button1 = "退出群组";
				mPrompt.show();
			}

			if (memUser != null && "1".equals(memUser.getMemberType())
					&& !"3".equals(groupInfo.getGroupType())) {
				if ("1".equals(groupInfo.getGroupType()))
					ToastUtil.showLongMsg(this, "卓越班级群不可以解散");
				else {
					message = "亲，您确定要解散该群组？";
					button1 = "解散群组";
					mPrompt.show();
				}
			}
			mPrompt.setMessage(message);
			// Both prompts confirm with the same request 3, whether the user is quitting or
			// dissolving.
			mPrompt.setButton(button1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					HttpApi.quitGroup(3, GroupInformationActivity.this, groupId);
				}
			});
			mPrompt.setButton2("我点错了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else if (id == R.id.nickname) {
			mResultDialog.show();
		} else if (id == R.id.groupNum) {
			// Opened with _ADD, so a member removal there, which sets RESULT_OK, reloads this
			// screen.
			Intent intent = new Intent(this, GroupMemberActivity.class);
			intent.putExtra("groupId", groupId);
			intent.putExtra("groupType", groupInfo.getGroupType());
			intent.putExtra("groupNum", groupInfo.getPonCount());
			startActivityForResult(intent, _ADD);
		} else if (id == R.id.groupname) {
			// Only the owner of a group whose type is not "1" can open the rename dialog; everyone
			// else gets a toast with the reason.
			if (memUser != null && "1".equals(memUser.getMemberType())) {
				if ("1".equals(groupInfo.getGroupType()))
					ToastUtil.showLongMsg(this, "卓越班级群群名称不能够修改");
				else
					mResultDialog2.show();
			} else {
				if ("1".equals(groupInfo.getGroupType()))
					ToastUtil.showLongMsg(this, "卓越班级群群名称不能够修改");
				else
					ToastUtil.showLongMsg(this, "只有群主才有权限修改群名称");
			}
		} else if (id == R.id.set_admin) {
			// The admin entry is made visible only for owners, and this check applies the same
			// rule on tap.
			if (memUser != null && "1".equals(memUser.getMemberType())) {
				Intent intent1 = new Intent(this,GroupAdminSetActivity.class);
				intent1.putExtra("groupId", groupId);
				startActivityForResult(intent1,_ADD);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (_ADD == requestCode) {
			if (RESULT_OK == resultCode) {
				initData();
			}
		}
	}
}
