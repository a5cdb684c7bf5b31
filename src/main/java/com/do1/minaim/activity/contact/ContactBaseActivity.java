/*
 * Drives a two-pane organisation contact screen: in org mode (type 1) the left list shows the
 * nodes at the current level and the right list mixes child nodes and persons, and in person mode
 * (type 2) the right list shows a flat roster. Requests go out through send or
 * Constants.sessionManager, or are answered from the local database. Answers come back through
 * response(), which posts Message codes to updateUi, whose handler calls the parse methods.
 * parseOrgAndPerson builds rows with fitNodeList and fitPersonList, orders them by pinyin, and
 * keeps each level's lists in `save` under keys built from `floor`. initList copies rows into
 * publicList, which ListAdapter renders with alphabet section headers. Subclasses supply layouts
 * and the broadcast name, and must call initItems before ready, because ready uses the list views
 * and search box that initItems binds.
 */
package com.do1.minaim.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.dqdp.android.common.ContactUtil;

import com.androidquery.AQuery;
import com.do1.minaim.R;
import com.do1.minaim.activity.contact.addfriends.FriendsActivity;
import com.do1.minaim.activity.contact.addfriends.FriendsUtil;
import com.do1.minaim.activity.contact.util.GetPinYin4j;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.apptool.ValidUtil;
import com.do1.minaim.db.DBManager;
import com.do1.minaim.db.GetContactVersion;
import com.do1.minaim.db.NodeSyn;
import com.do1.minaim.db.PersonNodeAllSyn;
import com.do1.minaim.db.PersonSyn;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.ResultObject;
import com.do1.minaim.parent.pager.ContactAdapter;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.JsonUtil;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.parent.util.ToastUtil;
import com.do1.minaim.parent.widget.BaseAdapterWrapper;
import com.do1.minaim.session.ReceiviType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**通讯录基类
 */
public abstract class ContactBaseActivity extends BaseActivity {

	/**
	 * Map key used both in request parameter maps and on rows; fitNodeList sets it to the node's
	 * own nodeId, while person rows get an empty string.
	 */
	public static final String ORG_ID = "orgId";

	/**
	 * Key for the display name on every row; searchOnyun also sends the search text under this
	 * key.
	 */
	public static final String NAME = "personName";

	/**
	 * Row status; rightViewHandler shows the unusable marker when it is "0".
	 */
	public static final String STATUS = "status";

	/**
	 * When ValidUtil.isNullOrEmpty reports this value non-empty, getAlpha ignores the pinyin and
	 * files the row under "$" (no userId) or "#" (has userId).
	 */
	public static final String SHOW_ORDER = "showOrder";
	/** 对比手机通讯录的标准,通常是号码** */
	public static final String NUMBER = "mobile";
	/**
	 * 排序根据
	 */
	public static final String SORT_KEY = "pinyin";

	/** 是否星标 */
	public static final String STAR = "star";

	/**
	 * Empty for node rows; rightViewHandler and getAlpha use an empty value to treat a row as a
	 * node rather than a person.
	 */
	public static final String USER_ID = "userId";
	/**
	 * Copied onto person rows by parsePerson and personYunSearch.
	 */
	public static final String FRIENDS = "friends";

	/** 是否允许再次请求导入通讯录数据 */
	private static boolean requsetImprotData = true;

	public boolean selectFlag = false;//选中标记

	/**
	 * Holds ElementType.NODE or ElementType.PERSON; ListAdapter compares it by reference to choose
	 * the department or person header label.
	 */
	public static final String ELEMENT_TYPE = "elementType";
	/** 是否处于搜索状态 */
	public boolean isSearch = false;

	/**
	 * 1：单位，2：个人
	 */
	public int type = 1;

	/**
	 * 总数据，公共数据
	 */
	public List<Map<String, Object>> publicList = new ArrayList<Map<String, Object>>();
	/**
	 * 左侧数据
	 */
	public List<Map<String, Object>> leftList = new ArrayList<Map<String, Object>>();
	/**
	 * 右侧数据
	 */
	public List<Map<String, Object>> rightList = new ArrayList<Map<String, Object>>();
	/**
	 * 星标数据
	 */
	public List<Map<String, Object>> starList = new ArrayList<Map<String, Object>>();
	/** 查询关键字 **/
	public String keyword = "";

	/** 搜索输入框 */
	public EditText keywordEdit;

	/**
	 * 左侧列表
	 */
	public ListView leftListview;
	/**
	 * 右侧列表
	 */
	public ListView rightListview;

	/**
	 * Bound to this activity in onCreate; all view lookups by id go through it, so it must exist
	 * before initItems or ready run.
	 */
	public AQuery aq;

	/**
	 * Created lazily by the first setLeftList or setAdapter call and only notified afterwards; the
	 * right adapter's ListAdapter keeps the publicList reference, so publicList is cleared and
	 * refilled rather than replaced.
	 */
	public BaseAdapterWrapper leftAdapter, rightAdapter;

	/**
	 * Maps each section key from getAlpha to the first publicList index with that key; initAlpha
	 * rebuilds it, and the letter bar reads it.
	 */
	public HashMap<String, Integer> alphaIndexer;

	/**
	 * Created in initItems; posts adapter refreshes and the delayed overlay hide, so it is null
	 * until initItems has run.
	 */
	public Handler handler;
	/**
	 * 右侧列表左边A-Z选择控件
	 */
	public MyLetterListView letterListView;
	/**
	 * Same length as the list passed to initAlpha; it holds a key only at indices where a section
	 * starts and null elsewhere, so it is read only at indices taken from alphaIndexer.
	 */
	public String[] sections;
	/**
	 * A-Z 悬浮提示
	 */
	public TextView overlay;
	/**
	 * A-Z 隐藏悬浮线程
	 */
	public OverlayThread overlayThread;
	/** 当前机构楼层 */
	public int floor = -1;

	/** 是否为选择模式 */
	public boolean choose;

	/** 当前请求的节点ID */
	public String isNodeId;

	/**
	 * Set by showTipsLayout together with oldVerson.
	 */
	public int curVersion;

	/**
	 * Set by showTipsLayout together with curVersion.
	 */
	public int oldVerson;

	/**
	 * showViewById sets this false for the left button and true for the right button.
	 */
	boolean flag;

	/**
	 * 上下文
	 */
	public Context context;
	/**
	 * 是否正在请求右侧数据
	 */
	public boolean isRightRequest = true;
	/**
	 * 是否正在请求刷新
	 */
	public boolean isReflesh = false;
	/**
	 * 是否正在请求
	 */
	public boolean loading = false;
	/**
	 * 保存组织人员数据
	 * 保存规则key:floor+位置，如1floorleft
	 */
	public Map<String, Object> save = new HashMap<String, Object>();
	/**
	 * 是否点击的是左侧列表
	 */
	public boolean clickLeft = true;
	/**
	 * 点击具体人为点击的list的索引
	 */
	public Stack<Integer> clickStack = new Stack<Integer>();

	/**
	 * 弹出左侧的节点索引，用于找到选中背景层
	 */
	public int popValue = -1;

	/**
	 * 需要将此参数再回传
	 */
	public String extCode = "";

	/**
	 * 需要将业务来源再回传
	 */
	public String busifrom = "";

	/**
	 * 人员节点转移时候的ondrag位置信息
	 */
	public int addPos = -1;
	/**
	 * 是否不自动将自己本人加入已选择中
	 */
	boolean is_not_choose_count_self = false;
	/** 页面来源 */
	public String from;
	/**
	 * Inflated in onCreate with a height of 1 pixel so its rows stay collapsed in org mode;
	 * onRightItemClick expands it to WRAP_CONTENT unless from is "2" or "3", and onLeftItemClick
	 * shrinks it again.
	 */
	View headView;
	/** 为true时,已在个体列表则不重复切换 */
	public static boolean CTL_TYPE2_SHOULDEXIT = true;
	/**查询方式：本地/云*/
	public static boolean searchLocal=false;
	/**点击个体联系人，进入的详情activity*/
	public static String contactDetailClass = null;
	/**
	 * 左侧item处理
	 */
	BaseAdapterWrapper.ItemViewHandler leftViewHandler = new BaseAdapterWrapper.ItemViewHandler() {
		// Binds one left-list row: it highlights the selected node and, in choose mode, shows a
		// checkbox whose state starts from the row's isExist value.
		@Override
		public void handleItemView(BaseAdapter adapter, final int position,
				View itemView, ViewGroup parent) {
			//找到标记的节点
			if (popValue==-1&&clickStack.size()>0) {
				// Pop followed by push is a peek, so the stack stays unchanged; popValue then
				// keeps the top index until a click resets it to -1.
				popValue = clickStack.pop();
				clickStack.push(popValue);
			}
			// Only the row whose index equals popValue gets the selected background; every other
			// row is set back explicitly because recycled views keep their old background.
			if (popValue == position) {
				itemView.setBackgroundResource(R.drawable.left_list_bg2);
			} else {
				itemView.setBackgroundResource(R.drawable.left_list_bg1);
			}
			final ImageView cbox = (ImageView) itemView.findViewById(R.id.cbox);
			if (!choose) {
				cbox.setVisibility(View.GONE);
			} else {
				cbox.setVisibility(View.VISIBLE);
				// String concatenation turns a missing key into "null", so only an explicit "1"
				// shows a row as checked.
				String isExit = ""
						+ leftList.get(position).get("isExist");
				final String nodeId = ""
						+ leftList.get(position).get("nodeId");
				String nodeType = "";
				if (leftList.get(position).containsKey("nodeType")) {
					nodeType = leftList.get(position).get("nodeType").toString();
				}
				if ("1".equals(isExit)) {
					// The checked state is kept in the view tag, so the click listener can toggle
					// it without reading the row map again.
					cbox.setTag(1);
					cbox.setImageResource(R.drawable.check_more_hover);
				} else {
					cbox.setTag(0);
					cbox.setImageResource(R.drawable.check_more);
				}
				final String nodeTypeName = nodeType;
				// 设置勾选按钮的监听
				cbox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unchecking calls Wechat.removeNode and then Wechat.request with a last
						// argument of 1; checking calls Wechat.addNode and passes 0. Both show the
						// progress layer first.
						if ("1".equals("" + v.getTag())) {
							v.setTag(0);
							cbox.setImageResource(R.drawable.check_more);
							Wechat.removeNode(nodeId);
							showProgeress(30);
							Wechat.request(nodeId, nodeTypeName, true, 1);
						} else {
							v.setTag(1);
							cbox.setImageResource(R.drawable.check_more_hover);
							Wechat.addNode(nodeId);
							showProgeress(30);
							Wechat.request(nodeId, nodeTypeName, true, 0);
						}
					}
				});
			}
		}
	};

	/**
	 * 右侧item处理
	 */
	BaseAdapterWrapper.ItemViewHandler rightViewHandler = new BaseAdapterWrapper.ItemViewHandler() {
		// Binds one right-list row from publicList by adapter position; the ListView passes
		// positions that exclude the header row, unlike rightListener, which subtracts one.
		@Override
		public void handleItemView(BaseAdapter adapter, final int position,
				View itemView, ViewGroup parent) {
			final ImageView cbox = (ImageView) itemView.findViewById(R.id.cbox);
			final LinearLayout clayout = (LinearLayout) itemView.findViewById(R.id.clayout);
			String isExit = ""
					+ publicList.get(position).get("isExist");
			final String userId = ""
					+ publicList.get(position).get("userId");
			final String personName = ""
					+ publicList.get(position).get("personName");
			final String nodeId = ""
					+ publicList.get(position).get("nodeId");
			String nodeType = "";
			if (publicList.get(position).containsKey("nodeType")) {
				nodeType = publicList.get(position).get("nodeType").toString();
			}
			final String mobile = ""
					+ publicList.get(position).get("mobile");
			final String inchat = ""
					+ publicList.get(position).get("inchat");
			final String email = "" + publicList.get(position).get("email");
			final String deptName = "" + publicList.get(position).get("deptName");
			final String  positions = "" + publicList.get(position).get("position");
			final ImageView imgView = (ImageView) itemView.findViewById(R.id.image_view);
			final String friends = "" + publicList.get(position).get("friends");
			// The icon and checkbox image are set in a posted runnable; an empty userId (node rows
			// from fitNodeList) gets the department logo and is checked through
			// Wechat.isExistNode, while persons load their avatar and are checked through
			// Wechat.isExistUserId.
			handler.post(new Runnable() {
				@Override
				public void run() {
				if ("".equals(userId)) {
						imgView.setImageResource(R.drawable.logo_depart);
						if (choose) {
							if (Wechat.isExistNode(nodeId)) {
								cbox.setImageResource(R.drawable.check_more_hover);
							} else {
								cbox.setImageResource(R.drawable.check_more);
							}
						}
					} else {
						ImageViewTool.getAsyncImageBg(getUserLogoUrl(userId),
								imgView, R.drawable.logo_default,true);
						if (choose) {
							if (Wechat.isExistUserId(userId)) {
								cbox.setImageResource(R.drawable.check_more_hover);
							} else {
								cbox.setImageResource(R.drawable.check_more);
							}
						}
					}
				}
			});
			// A status of "0" shows the unusable marker; any other value, including "null", hides
			// it.
			String status = "" + publicList.get(position).get("status");
			//不可用状态
			if ("0".equals(status)) {
				itemView.findViewById(R.id.unuseText).setVisibility(View.VISIBLE);
			} else {
				itemView.findViewById(R.id.unuseText).setVisibility(View.GONE);
			}
			if (!choose) {
				cbox.setVisibility(View.GONE);
			} else {
				cbox.setVisibility(View.VISIBLE);
				if ("1".equals(isExit)) {
					clayout.setTag(1);
					cbox.setImageResource(R.drawable.check_more_hover);
				} else {
					clayout.setTag(0);
					cbox.setImageResource(R.drawable.check_more);
				}
				// Node rows keep the arrow because clicking them drills one level down; person
				// rows do not open anything in choose mode, so the arrow is hidden.
				if(!ValidUtil.isNullOrEmpty(userId)){
					//如果有userId 则不显示右侧箭头图标
					itemView.findViewById(R.id.arraw).setVisibility(View.GONE);
				}else{
					//无userId 显示右侧的箭头图标
					itemView.findViewById(R.id.arraw).setVisibility(View.VISIBLE);
				}
				final String nodeTypeValue = nodeType;
				// Rows already in the chat ("inchat" is "1"), and the current user's own row when
				// from is "4", get no listener and cannot be toggled.
				if ("1".equals(inchat) || ("4".equals(from) && userId.equals(uservo.userId))) {
					//已在聊天中 || from为4且是自己, 不设置点击事件
					clayout.setOnClickListener(null);
				} else {
					// 设置勾选的监听
					clayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Rows without a userId are nodes and toggle the same way as the
							// left-list checkbox; rows with a userId toggle a single person.
							if (ValidUtil.isNullOrEmpty(userId)) {
								if ("1".equals("" + v.getTag())) {
									v.setTag(0);
									cbox.setImageResource(R.drawable.check_more);
									Wechat.removeNode(nodeId);
									showProgeress(30);
									Wechat.request(nodeId, nodeTypeValue, true, 1);
								} else {
									v.setTag(1);
									cbox.setImageResource(R.drawable.check_more_hover);
									Wechat.addNode(nodeId);
									showProgeress(30);
									Wechat.request(nodeId, nodeTypeValue, true, 0);
								}
							} else {
								if ("1".equals("" + v.getTag())) {
									v.setTag(0);
									cbox.setImageResource(R.drawable.check_more);
									Wechat.removeUserId(userId);
								} else {
									// A person is not added when Wechat.idlist already holds two
									// or more entries, appType is "5" and the user's userType is
									// not "0". For example, with two entries and userType "1", a
									// third tap only shows the single-chat toast.
									if (Wechat.idlist.size() >= 2&& "5".equals(Constants.appType)
											&& !"0".equals(uservo.userType)) {
										ToastUtil.showLongMsg(
												context,
												getString(R.string.tip_chat_only_sigle));
									} else {
										v.setTag(1);
										cbox.setImageResource(R.drawable.check_more_hover);
										Wechat.addUserId(userId, personName,
												mobile, "", email, deptName, positions);
									}
								}
								// Refreshes the selected-count text after every person toggle;
								// node toggles rely on the progress layer instead.
								updateUI();
							}
						}
					});	
				}
			}
		}

		
	};

	/**
	 * 设置左侧view监听
	 */
	AdapterView.OnItemClickListener leftListener = new AdapterView.OnItemClickListener() {

		// A left-list click picks a sibling at the current level. It pushes the index for
		// highlighting and decrements floor, because parseOrgAndPerson increments floor again when
		// the answer arrives. For example, floor 2 becomes 1 here and returns to 2 on parse, so
		// the level stays the same.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			aq.id(R.id.progressLayout).gone();
			clickLeft = true;
			clickStack.push(position);
			popValue = -1;
			// 楼层索引减一
			floor--;
			// Only the rows on screen exist as child views, and getChildAt counts from the first
			// visible row; rows scrolled off are recoloured later by leftViewHandler through the
			// peeked stack top.
			int start = leftListview.getFirstVisiblePosition();
			int end = leftListview.getLastVisiblePosition();
			for (int i = start; i <= end; i++) {
				View view1 = leftListview.getChildAt(i - start);
				if (position == i)
					view1.setBackgroundResource(R.drawable.left_list_bg2);
				else
					view1.setBackgroundResource(R.drawable.left_list_bg1);
			}
			String nodeId = leftList.get(position).get("nodeId").toString();
			// 左键点击时获取到nodeType
			String nodeType = leftList.get(position).get("nodeType").toString();
			// Passing request=false keeps parseOrgAndPerson from rebuilding the left list, so the
			// sibling list stays in place.
			fillDepart(nodeId, nodeType, false,false);
		}
	};
	/**
	 * 设置右侧view监听
	 */
	AdapterView.OnItemClickListener rightListener = new AdapterView.OnItemClickListener() {

		// Positions include the header view at index 0, so every lookup into publicList subtracts
		// one.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			aq.id(R.id.progressLayout).gone();
			//个体
			if (type == 2) {
				// Outside choose mode a person tap opens the detail screen by action name:
				// contactDetailClass when it is set, otherwise the one FriendsUtil supplies.
				if (!choose) {
					// 当前为个人
					Intent intent = null;
					if (contactDetailClass != null) {
						intent = new Intent(contactDetailClass);
					} else {
						intent = new Intent(FriendsUtil.getInstance().getDetailActivity());
					}
					String uid = "" + publicList.get(position - 1).get(USER_ID);
					Log.d(publicList.get(position - 1).get(USER_ID).toString());
					String infoSecuLevel = "";
					if (publicList.get(position - 1).get("infoSecuLevel") != null) {
						infoSecuLevel = "" + publicList.get(position - 1).get("infoSecuLevel");
					}
					intent.putExtra("infoSecuLevel", infoSecuLevel);
					String name = "" + publicList.get(position - 1).get(NAME);
					intent.putExtra(USER_ID, uid);
					intent.putExtra(NAME, name);
					startActivity(intent);
				}
			}
			//部门		
			else {
				// Person rows carry an empty nodeId; a non-empty nodeId means the tap drills into
				// that node.
				String nodeId = publicList.get(position - 1).get("nodeId").toString();
				String nodeType = ""+ publicList.get(position - 1).get("nodeType");
				// 如果nodeId属性不为空，则为node项；否则，为person项
				if (ValidUtil.isNullOrEmpty(nodeId)) {
					if (!choose) {
						Intent intent = null;
						if (contactDetailClass != null) {
							intent = new Intent(contactDetailClass);
						} else {
							intent = new Intent(FriendsUtil.getInstance().getDetailActivity());
						}
						String uid = publicList.get(position - 1).get("userId").toString();
						String name = publicList.get(position - 1).get("personName").toString();
						String infoSecuLevel = publicList.get(position - 1).get("infoSecuLevel").toString();
						intent.putExtra("infoSecuLevel", infoSecuLevel);
						intent.putExtra("userId", uid);
						intent.putExtra("personName", name);
						startActivity(intent);
					}
				} else {
					// The node's _realOrder is its row in the next level's left list, so pushing
					// it lets leftViewHandler and getLeftSelection highlight and scroll to it once
					// the left list is rebuilt.
					clickStack.push((Integer) publicList.get(position - 1).get("_realOrder"));
					popValue = -1;
					clickLeft = false;
					fillDepart(nodeId, nodeType, false,true);
				}
			}

		}
	};
	/**
	 * 更新耗时操作后的页面
	 */
	Handler updateUi = new Handler() {
		// Dispatches work posted from response and other methods: 0 parses org and person data, 1
		// binds the right adapter, 2 parses the roster, 3 and 4 store rows in the database, 5 runs
		// the local search, 6 shows cloud results, 7 rebuilds the left list, 8 allows the import
		// again, 9 hides progress, and 10 shows progress with optional text.
		@Override
		public void handleMessage(Message msg) {
			// Every message clears loading, which reopens searchOnyun, even for codes that have
			// nothing to do with a search.
			loading = false;
			if (msg.what == 0) {
				parseOrgAndPerson(msg);
			} else if (msg.what == 1) {
				setAdapter(true);
				aq.id(R.id.progressLayout).gone();
			} else if (msg.what == 2) {
				parsePerson(msg);
			} else if (msg.what == 3) {
				saveOrg2DB(msg);
			} else if (msg.what == 4) {
				savePerson2DB(msg);
			} else if (msg.what == 5) {
				personLocalSeearch(msg);
			} else if (msg.what == 6) {
				personYunSearch(msg);
			} else if (msg.what == 7) {
				setLeftList();
			} else if (msg.what == 8) {
				requsetImprotData = true;
			} else if (msg.what == 9) {
				aq.id(R.id.progressLayout).gone();
			} else if (msg.what == 10) {
				aq.id(R.id.progressLayout).visible();
				if(msg.obj != null){
					aq.id(R.id.tv_text).text(msg.obj+"");
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aq = new AQuery(this);
		context = this;
		LayoutInflater infla = LayoutInflater.from(this);
		headView = infla.inflate(R.layout.contact_listview_head, null);
		// A one-pixel height keeps the header rows hidden until person mode expands them.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        headView.setLayoutParams(lp);
		headView.findViewById(R.id.rowNewFriends).setOnClickListener(headOnclick);
		headView.findViewById(R.id.rowGroup).setOnClickListener(headOnclick);
		headView.findViewById(R.id.rowPublic).setOnClickListener(headOnclick);
		headView.findViewById(R.id.rowStage).setOnClickListener(headOnclick);
		headView.findViewById(R.id.rowBusi).setOnClickListener(headOnclick);
		headView.findViewById(R.id.rowCity).setOnClickListener(headOnclick);
		headView.findViewById(R.id.rowConsult).setOnClickListener(headOnclick);
	}

	/**
	 * 列表头部各行的点击事件
	 */
	View.OnClickListener headOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// headOnclick acts only on rowNewFriends and rowGroup; clicks on the other header rows
			// reach this listener and do nothing.
			int i = v.getId();
			if (i == R.id.rowNewFriends) {
				// With appType "4" the friends screen starts by action name; otherwise it starts
				// by explicit class.
				if ("4".equals(Constants.appType)) {
					Intent intent = new Intent(ActivityNames.FriendsActivity);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, FriendsActivity.class);
					startActivity(intent);
				}
			} else if (i == R.id.rowGroup) {
				Intent intent = new Intent(ActivityNames.ContactGroup);
				// CLEAR_TOP reuses an existing group screen in the task instead of stacking a
				// second one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the overlay window that initOverlay added to the WindowManager, so it does not
		// outlive the activity.
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(overlay);
		if (handler != null) {
			// Drops any pending hide so OverlayThread does not run after overlay has been set to
			// null.
			handler.removeCallbacks(overlayThread);
		}
		overlay = null;
	}

	/**
	 * 准备显示，设置默认显示
	 */
	public void ready(boolean choose) {
		// ready picks the first view. The condition reads as (node contacts off and from not "3")
		// or userType "2", and either case opens person mode. Otherwise, when from is not "3", the
		// top level is fetched on first use or the cached leftList is bound again.
		this.choose = choose;
		if (!Constants.showNodeContact && !"3".equals(from) || "2".equals(uservo.userType)) {
			//默认选中右侧个体列表
			onRightItemClick(null);
		}
		else {
			if ("3".equals(from)) {
				// from为3时不请求机构
			} else {
				if (leftList.size() == 0) {
					fillDepart("", "", true,true);
				} else {
					// 如果已经有数据的时候..则直接放进去
					initList(leftList, choose);
				}

			}
		}
		// The management button appears only when the user has a webId other than "0" and authen
		// is "1".
		if (!"0".equals(uservo.webId) && "1".equals(uservo.authen)) {
			// 有管理页
			showBtn();
		}
	}

	/**
	 * Asks for the whole roster; both LIST_SYN_USER (from "3") and ROSTER answers arrive as
	 * message 2 and are handled by parsePerson.
	 */
	public void fillContacts() {
		showProgeress(30);
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("wholeOrg", true);
		if ("3".equals(from)) {
			send(ReceiviType.LIST_SYN_USER, getCmdId(), getBroadcastName(),
					dataMap);
		} else {
			// userType is sent only when the ROSTER command string contains "NMXXT".
			if (ReceiviType.ROSTER.contains("NMXXT")) {
				dataMap.put("userType", uservo.userType);
			}
			send(ReceiviType.ROSTER, getCmdId(), getBroadcastName(), dataMap);
		}
	}

	/**
	 * Requests the starred departments; response resets floor to -1 and posts starList as message
	 * 0, so the parse that follows lands at floor 0 unless isReflesh absorbs the increment.
	 */
	public void departRequest() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		Constants.sessionManager.send(ReceiviType.LIST_STARDEPT, getCmdId(),
				getBroadcastName(), dataMap);
	}

	/** 本地更新组织数据 **/
	public void checkLeftItem(Map<String, Object> map, String nodeId,
			String nodeType) {
		// The map is a HashMap, which is what parseOrgAndPerson tests for. It is filled from the
		// database with the child nodes and the persons of nodeId filtered by showSecuLevel, then
		// posted as message 0.
		map.clear();
		map.put("orgList",
				Constants.dbManager.queryCompanyNode(nodeId, false));
		map.put("personList", Constants.dbManager.queryNodePerson(nodeId,
				uservo.showSecuLevel));
		updateUi.obtainMessage(0, map).sendToTarget();
	}

	/**
	 * The tag on leftImage encodes its role: 0 for top level, 1 for back, 2 for manage;
	 * onBackClick ignores tag 2.
	 */
	public void showBtn() {
		if ("1".equals(uservo.authen)) {
			if (!"0".equals(uservo.webId)) {
				findViewById(R.id.leftImage).setBackgroundResource(
						R.drawable.btn_mng_info);
				aq.id(R.id.leftImage).tag(2);
				aq.id(R.id.leftImage).visible();
			}
		}
	}

	/**
	 * Loads one node level and chooses its source. While PersonSyn or DBManager reports an import
	 * in progress, it asks the server with LIST_ORG. When all three import statuses are done, or
	 * no server update is needed, it reads the local database. Otherwise it starts the sync and
	 * asks the server.
	 */
	public void fillDepart(final String nodeId, final String nodeType,
			boolean topLevel, boolean request) {
		isRightRequest = request;
		showProgeress(30);
		isNodeId = nodeId;
		// 判断是顶级还是非顶级，显示和隐藏提示图
		if (topLevel) {
			// The top level hides the left pane; deeper levels show it and turn leftImage into a
			// back button with tag 1.
			leftListview.setVisibility(View.GONE);
			aq.id(R.id.leftImage).gone();
			aq.id(R.id.leftImage).tag(0);
			showBtn();
		} else {
			aq.id(R.id.leftImage).background(R.drawable.btn_back);
			aq.id(R.id.leftImage).tag(1);
			aq.id(R.id.leftImage).visible();
			leftListview.setVisibility(View.VISIBLE);
		}
		if (PersonSyn.importData) {
			// 如果通知上一个服务正在进行同步
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("nodeId", nodeId);
			dataMap.put("orgId", uservo.orgId);
			Constants.sessionManager.send(ReceiviType.LIST_ORG, getCmdId(),
					getBroadcastName(), dataMap);
		} else if (DBManager.importData) {
			// 如果通知上一个服务正在进行同步
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("nodeId", nodeId);
			dataMap.put("orgId", uservo.orgId);
			Constants.sessionManager.send(ReceiviType.LIST_ORG, getCmdId(),
					getBroadcastName(), dataMap);
		} else if ("1".endsWith(Constants.sharedProxy.getString(
				ShareType.IMPORT_PERSON_STATUS, "0"))
				&& "1".endsWith(Constants.sharedProxy.getString(
						ShareType.IMPORT_PERSON_NODE_STATUS, "0"))
				&& "1".endsWith(Constants.sharedProxy.getString(
						ShareType.IMPORT_TB_IM_NODE_STATUS, "0"))
				|| !Constants.NEED_UPDATE_SERVER) {
			// "1".endsWith(x) is true only when the stored value is "1" or empty; with the && and
			// || precedence, this branch runs when all three statuses pass or when
			// NEED_UPDATE_SERVER is false.
			Map<String, Object> map = new HashMap<String, Object>();
			// At the top level the cached starList is posted first so something shows at once, and
			// departRequest is queued behind it to fetch fresh starred departments.
			if ("".equals(nodeId) && nodeId.length() < 1) {
				map.clear();
				updateUi.obtainMessage(0, starList).sendToTarget();
				updateUi.post(new Runnable() {
					@Override
					public void run() {
						departRequest();
					}
				});
			} else {
				checkLeftItem(map, nodeId, nodeType);
			}

		} else {
			// The static requsetImprotData flag lets only one sync start until message 8 sets it
			// back to true 5000 ms later.
			if (requsetImprotData && Constants.NEED_UPDATE_SERVER) {
				requsetImprotData = false;
				updateUi.sendEmptyMessageDelayed(8, 1000 * 5);
				new GetContactVersion(this).getContactVerson();
				// 通讯录数据同步到本地
				if (!"1".endsWith(Constants.sharedProxy.getString(
						ShareType.IMPORT_PERSON_STATUS, "0"))) {
					new PersonSyn(this).synPersonFromServer();
				}
				if (!"1".endsWith(Constants.sharedProxy.getString(
						ShareType.IMPORT_PERSON_NODE_STATUS, "0"))) {
					new PersonNodeAllSyn(this).request();
				}
				if (!"1".endsWith(Constants.sharedProxy.getString(
						ShareType.IMPORT_TB_IM_NODE_STATUS, "0")))
					new NodeSyn(this).synNodeFromServer();
			}
			// With baseTag 5 the starred-department list is requested instead of the node's
			// children.
			if (baseTag == 5) {
				departRequest();
			} else {
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("nodeId", nodeId);
				dataMap.put("orgId", uservo.orgId);
				Constants.sessionManager.send(ReceiviType.LIST_ORG, getCmdId(),
						getBroadcastName(), dataMap);
			}
		}
	}

	/** 地址簿在线搜索 */
	public void searchOnyun() {
		// The loading flag blocks a second search until response or any updateUi message clears
		// it; the keyword is lowercased before it is sent.
		if (!loading) {
			loading = true;
			showProgeress(30);
			keyword = keywordEdit.getText().toString().toLowerCase();
			Map<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put(NAME, keyword);
			dataMap.put(ORG_ID, uservo.orgId);
			Constants.sessionManager.send(ReceiviType.SEARCH_USER_BY_NAME,
					getCmdId(), getBroadcastName(), dataMap);
		}
	}

	/**
	 * 初始化控件及监听
	 */
	public void initItems() {
		// Must run after the layout holding these ids is set and before ready, because later code
		// uses the list views, the search box, handler and overlay bound here.
		aq.id(R.id.noResult).clicked(null);
		aq.id(R.id.searchLayout).gone();
		leftListview = aq.id(R.id.leftListview).getListView();
		leftListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		leftListview.setOnItemClickListener(leftListener);
		rightListview = aq.id(R.id.list_view).getListView();
		// The header is added here before any adapter is set, as ListView requires; the -1 top
		// padding hides its one-pixel height.
		rightListview.addHeaderView(headView);
        rightListview.setPadding(0, -1, 0, 0);
		rightListview.setOnItemClickListener(rightListener);

		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		// 设置搜索框内容变化监听
		((EditText) findViewById(R.id.keyword)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typing turns on search mode. With searchLocal, busifrom "1" or "2" hands off to
				// queryData(200 or 201) and anything else posts message 5 for a database search;
				// without it, the loaded rightList is filtered in memory.
				if (s.length() > 0) {
					aq.id(R.id.clearBtn).visible();
					// 存在文本数据，显示清除按钮
					isSearch = true;
					keyword = keywordEdit.getText().toString().toLowerCase();
					aq.id(R.id.noResult).gone();
					if (searchLocal) {
						if ("1".equals(busifrom)) {
							queryData(200);
						} else if ("2".equals(busifrom)) {
							queryData(201);
						} else {
							updateUi.sendEmptyMessage(5);
						}
					} else {
						// 在已加载的人员中过滤
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						// A row matches when its name, mobile or pinyin contains the lowercased
						// keyword; for example "zh" matches pinyin "zhangsan", but uppercase
						// letters in a name never match.
						for (Map<String, Object> m : rightList) {
							if (m.get(NAME).toString().contains(keyword)
									|| m.get(NUMBER).toString().contains(keyword)
									|| m.get(SORT_KEY).toString().contains(keyword)) {
								list.add(m);
							}
						}
						initList(list, true);
					}
				} else {
					// Clearing the text reloads the full list from the same source used for
					// searching.
					aq.id(R.id.clearBtn).gone();
					isSearch = false;
					if ("1".equals(busifrom)) {
						queryData(200);
					} else if ("2".equals(busifrom)){
						queryData(201);
					} else {
						fillContacts();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Assigned after the watcher is registered; the watcher reads it only when the text
		// changes, which happens after this line.
		keywordEdit = (EditText) findViewById(R.id.keyword);
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
	}

	/** 按业务号查询,由子类重写 */
	public void queryData(int code) {
	}

	public void initList(List<Map<String, Object>> list, boolean needOrder) {
		// A null list is treated as empty, so the adapter is still refreshed and shows no rows.
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
		}
		if (needOrder) {
			list = orderPublicList(list);
		}
		// 如果需要选择的话,从这里就进行判断
		if (choose) {
			// In choose mode, Wechat.getChooseList rebuilds the list and its result replaces the
			// rows.
			list = Wechat.getChooseList(list);
		}
		// publicList is refilled in place because the right adapter holds that same list object;
		// equal contents skip the copy.
		if (!publicList.equals(list)) {
			publicList.clear();
			publicList.addAll(list);
		}
		// The adapter is bound through message 1 so initAlpha and the adapter update run on
		// updateUi's thread.
		updateUi.sendEmptyMessage(1);
	}

	/** 将节点人员交给列表解析 */
	public void nmxxtLoadPerson(List<Map<String, Object>> list) {
		// Wraps the person list with an empty org list in a HashMap, so parseOrgAndPerson handles
		// it like a node answer.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orgList", new ArrayList<Map<String, Object>>());
		map.put("personList", list);
		updateUi.obtainMessage(0, map).sendToTarget();
	}

	/**
	 * 返回的数据
	 * 
	 * @param requestId
	 *            请求号
	 * @param result
	 *            存放返回请求的数据
	 */
	@Override
	public void response(int requestId, ResultObject result) {
		// Each answer is routed by command type and its work is posted to updateUi, so parsing and
		// view changes run on that handler's thread whatever thread delivers the answer.
		loading = false;
		if (ReceiviType.LIST_ORG.equals(result.getCmdType())) {
			// 查看二级机构
			updateUi.obtainMessage(0, result.getDataMap()).sendToTarget();
		} else if (ReceiviType.ROSTER.equals(result.getCmdType())) {
			// 当前为全机构人员
			updateUi.obtainMessage(2, result.getListMap()).sendToTarget();
		} else if (ReceiviType.LIST_SYN_USER.equals(result.getCmdType())) {
			// 当前通讯录个人信息同步
			updateUi.obtainMessage(2, result.getListMap()).sendToTarget();
		} else if (ReceiviType.SEARCH_USER_BY_NAME
				.equals(result.getCmdType())) {
			// 搜索人员
			updateUi.obtainMessage(6, result.getListMap()).sendToTarget();
		} else if (ReceiviType.NMXXT_LIST_NODE_PERSON.equals(result
				.getCmdType())) {
			nmxxtLoadPerson(result.getListMap());
		} else if (ReceiviType.LIST_STARDEPT.equals(result.getCmdType())
				|| ReceiviType.NMXXT_LIST_ALL_NODE.equals(result.getCmdType())) {
			// A starred-department answer always restarts at the top: floor goes back to -1 and
			// the cached starList is replaced.
			floor = -1;
			starList.clear();
			starList.addAll(result.getListMap());
			updateUi.obtainMessage(0, starList).sendToTarget();
		} else if (ReceiviType.APPLY_ROSTER.equals(result.getCmdType())) {
			if (result.isSuccess()) {
				updateUi.sendEmptyMessage(9);
				ToastUtil.showShortMsg(this, result.getDesc());
			} else {
				ToastUtil.showShortMsg(this, result.getDesc());
			}
		}
	}

	/**
	 * 放入数据
	 * 
	 * @param list
	 *            目标列表
	 * @param personList
	 *            人员列表
	 */
	public void fitPersonList(List<Map<String, Object>> list,
			List<Map<String, Object>> personList) {
		// Appends one person row per entry; values are stringified, so missing keys become "null".
		// A null or empty list adds nothing.
		if (personList == null || personList.size() == 0) {

		} else {
			for (int i = 0; i < personList.size(); i++) {
				String name = "" + personList.get(i).get(NAME);
				// 正常人员数据放入列表
				Map<String, Object> cv = new HashMap<String, Object>();
				cv.put(NAME, name);
				cv.put(ORG_ID, "");
				cv.put(STATUS, "" + personList.get(i).get(STATUS));
				cv.put(SHOW_ORDER, "" + personList.get(i).get(SHOW_ORDER));
				// a person has no nodeId: "" keeps the row a person where the click tells rows apart
				cv.put("nodeId", personList.get(i).get("nodeId") == null ? ""
						: "" + personList.get(i).get("nodeId"));
				cv.put("nodeType", ""
						+ personList.get(i).get("nodeType"));
				cv.put(USER_ID, "" + personList.get(i).get(USER_ID));
				cv.put(STAR, "" + personList.get(i).get(STAR));
				cv.put(NUMBER, "" + personList.get(i).get(NUMBER));
				cv.put(SORT_KEY,
						("" + personList.get(i).get(SORT_KEY)).trim());
				cv.put("infoSecuLevel",
						"" + personList.get(i).get("infoSecuLevel"));
				cv.put(ELEMENT_TYPE, ElementType.PERSON);

				cv.put("email", "" + personList.get(i).get("email"));
				cv.put("deptName", "" + personList.get(i).get("deptName"));
				cv.put("position", "" + personList.get(i).get("position"));
				list.add(cv);
			}
		}
	}

	/** 数据放入列表 */
	public void fitNodeList(List<Map<String, Object>> list,
			List<Map<String, Object>> upList,
			List<Map<String, Object>> orgList, String star) {
		// 机构
		if (orgList == null || orgList.size() == 0) {

		} else {
			// Appends one node row per entry to list and inserts it into upList, which later
			// becomes the left list one level down; each row is marked with the given star value.
			for (int i = 0; i < orgList.size(); i++) {
				String name = "" + orgList.get(i).get("nodeName");
				Map<String, Object> cv = new HashMap<String, Object>();
				cv.put(NAME, name);
				cv.put(NUMBER, "");
				cv.put(USER_ID, "");
				cv.put(STATUS, "");
				cv.put(SHOW_ORDER, "" + orgList.get(i).get(SHOW_ORDER));
				cv.put("nodeId",
						"" + orgList.get(i).get("nodeId"));
				cv.put(STAR, star);
				cv.put(ORG_ID, "" + orgList.get(i).get("nodeId"));
				cv.put("nodeType",
						"" + orgList.get(i).get("nodeType"));
				cv.put(SORT_KEY, ("" + orgList.get(i).get(SORT_KEY)).trim());
				cv.put("email", "");
				cv.put("deptName", "");
				cv.put("position", "");
				cv.put(ELEMENT_TYPE, ElementType.NODE);
				// Every node gets _realOrder, its row in the left list one level down, so the
				// left-list highlight can map back to it (parseOrgAndPerson shifts the other nodes
				// past the star ones). Other nodes are marked with star "9", which getAlpha groups
				// under "$".
				cv.put("_realOrder", i);
				list.add(cv);
				// Inserting at index i puts a second batch in front: upList [A, B] plus a starred
				// list [S] gives [S, A, B], so starred nodes lead the next level's left list.
				upList.add(i, cv);
			}
		}
	}

	public void setLeftList() {
		String[] names = new String[] { NAME };
		int[] ids = { R.id.name };
		if (choose) {
			leftList = Wechat.getChooseList(leftList);//如果需要选择 这里将机构信息传入勾选
		}
		// The adapter is built once over leftList; later calls only notify it.
		if (leftAdapter == null) {
			ContactAdapter simpleAdapter = new ContactAdapter(this, leftList,
					getLeftLayout(), names, ids);
			leftAdapter = new BaseAdapterWrapper(simpleAdapter,
					leftViewHandler);
			leftListview.setAdapter(leftAdapter);
		} else {
			leftAdapter.notifyDataSetChanged();
		}

		// Posted so the selection is applied after the list has laid out the new data;
		// getLeftSelection returns -1 when no level has been clicked.
		leftListview.post(new Runnable() {
			@Override
			public void run() {
				leftListview.setSelection(getLeftSelection());
			}
		});
	}

	public void setAdapter(boolean needInit) {
		// Callers that only refresh (flashView) skip the section rebuild and keep the existing
		// letter index.
		if (needInit) {
			initAlpha(publicList); // 设置利用字母快速定位
		}
		if (rightAdapter == null) {
			ListAdapter adapter = new ListAdapter(this, publicList);
			rightAdapter = new BaseAdapterWrapper(adapter, rightViewHandler);
			rightListview.setAdapter(rightAdapter);
		} else {
			// The refresh is posted on handler, so it runs after the current message finishes.
			handler.post(new Runnable() {
				public void run() {
					rightAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * 初始化索引字母
	 * 
	 * @param list
	 */
	public void initAlpha(final List<Map<String, Object>> list) {
		// Records the first index of each section key. For keys [$, $, A, A, B] the index becomes
		// {$:0, A:2, B:4} and sections becomes [$, null, A, null, B]; a key that appears again
		// after other keys is overwritten with its later index.
		if (alphaIndexer == null) {
			alphaIndexer = new HashMap<String, Integer>();
		} else {
			alphaIndexer.clear();
		}
		sections = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			String prewStr;
			String currentStr = getAlpha(
					"" + list.get(i).get(USER_ID),
					"" + list.get(i).get(SORT_KEY),
					"" + list.get(i).get(STAR),
					"" + list.get(i).get(SHOW_ORDER));
			prewStr = (i - 1 >= 0) ? getAlpha("" + list.get(i - 1).get(USER_ID),
					"" + list.get(i - 1).get(SORT_KEY),
					"" + list.get(i - 1).get(STAR),
					"" + list.get(i - 1).get(SHOW_ORDER)) : "";
			// A section starts wherever the key differs from the previous row's key; the first row
			// is compared against "", which getAlpha never returns.
			if (!prewStr.equals(currentStr)) {
				String name = getAlpha("" + list.get(i).get(USER_ID),
						"" + list.get(i).get(SORT_KEY),
						"" + list.get(i).get(STAR),
						"" + list.get(i).get(SHOW_ORDER));
				alphaIndexer.put(name, i);
				sections[i] = name;
			}	
		}
	}

	/**
	 * Returns the top of clickStack without removing it, or -1 when the stack is empty.
	 */
	private int getLeftSelection() {
		int selectPostion = -1;
		if (clickStack.size()>0) {
			selectPostion = clickStack.pop();
			clickStack.push(selectPostion);
			return selectPostion;
		}
		return selectPostion;
	}

	public String getAlpha(String userId, String firstChar, String star,
			String order) {
		// Checked in order: a blank sort key gives "#"; a non-empty order gives "$" for nodes and
		// "#" for persons; star "1" gives "*"; star "9" gives "$"; otherwise the first letter in
		// uppercase, for example pinyin "zhang" gives "Z" and "3li" gives "#".
		String alpha = "#";
		if (firstChar == null) {
			alpha = "#";
		} else if (firstChar.trim().length() == 0) {
			alpha = "#";
		} else if (!ValidUtil.isNullOrEmpty(order)) {
			// 判断当前为机构、部门还是人员
			if (ValidUtil.isNullOrEmpty(userId)) {
				alpha = "$";
			} else {
				alpha = "#";
			}
		} else if ("1".equals(star)) {
			alpha = "*";
		} else if ("9".equals(star)) {
			alpha = "$";
		} else {
			// Only the first character of the trimmed sort key is tested against Latin letters.
			char firstChar_ = firstChar.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher("" + firstChar_).matches()) {
				alpha = ("" + firstChar_).toUpperCase();
			} else {
				alpha = "#";
			}

		}
		return alpha;
	}

	private void initOverlay() {
		// The overlay is added only once per activity; onDestroy removes it.
		if (overlay == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			overlay = (TextView) inflater.inflate(R.layout.overlay, null);
			overlay.setVisibility(View.INVISIBLE);
			// The window can neither take focus nor be touched, so the letter hint never steals
			// input from the list below it.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(overlay, lp);
		}
	}

	public List<Map<String, Object>> orderPublicList(
			List<Map<String, Object>> list) {
		// orderByPinyin returns the ordered list, and callers must use that return value.
		list = GetPinYin4j.orderByPinyin(list, SORT_KEY);
		return list;
	}

	/** 刷新已选择人数提示 */
	public void updateUI() {
		// Unless self-counting is turned off, the current user is added through Wechat.addMyself
		// before counting and then subtracted from the display. For example, a count of 3 shows 2
		// chosen, and a count of 1 clears the text.
		if (!is_not_choose_count_self) {
			Wechat.addMyself();
		}
		aq.id(R.id.progressLayout).gone();
		if (Wechat.getCount() > 1) {
			aq.id(R.id.wechat).clickable(true);
			if (is_not_choose_count_self) {
				aq.id(R.id.tiptext).text(String.format(getString(R.string.already_choose), Wechat.getCount()));
			} else {
				aq.id(R.id.tiptext).text(String.format(getString(R.string.already_choose), Wechat.getCount() - 1));
			}
		} else if (is_not_choose_count_self) {
			aq.id(R.id.tiptext).text(String.format(getString(R.string.already_choose), Wechat.getCount()));
		} else {
			aq.id(R.id.tiptext).text("");
		}
	}

	/** 切换顶部左右按钮的选中背景 */
	public void showViewById(int viewId) {
		// Shows progress and swaps the header button backgrounds; flag records which button is
		// active.
		showProgeress(30);
		if (viewId == R.id.leftBtn) {
			aq.id(R.id.leftBtn).background(R.drawable.contact_head_left_hover);
			aq.id(R.id.rightBtn).background(R.drawable.contact_head_right);
			flag = false;
		} else if (viewId == R.id.rightBtn) {
			flag = true;
			aq.id(R.id.leftBtn).background(R.drawable.contact_head_left);
			aq.id(R.id.rightBtn).background(R.drawable.contact_head_right_hover);
		}
	}

	/**
	 * Jumps the right list to the first row of the touched section and shows its key in the
	 * overlay; letters with no rows do nothing.
	 */
	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			if (alphaIndexer != null) {
				if (alphaIndexer.get(s) != null) {
					int position = alphaIndexer.get(s);
					rightListview.setSelection(position);
					overlay.setText(sections[position]);
					overlay.setVisibility(View.VISIBLE);
					// Removing the pending hide before posting a new one restarts the 1.5-second
					// timer while the finger keeps moving.
					handler.removeCallbacks(overlayThread);
					// 延迟1.5秒后执行，让overlay为不可见
					handler.postDelayed(overlayThread, 1500);
				}
			}

		}
	}

	class CheckContactAndYun extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs the ContactUtil constructor and then the node and person syncs in the
			// background; the result is always null.
			new ContactUtil(ContactBaseActivity.this);
			// 通讯录节点数据同步到本地
			new NodeSyn(ContactBaseActivity.this).synNodeFromServer();

			// 通讯录数据同步到本地
			new PersonSyn(ContactBaseActivity.this).synPersonFromServer();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	// 设置overlay不可见
	class OverlayThread implements Runnable {
		/**
		 * A Runnable posted on handler, not a thread; it hides the letter overlay.
		 */
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Holder for the normal mode, which adds the vertical section line; ListAdapter uses it when
	 * choose is false.
	 */
	private class ViewHolder extends ChooseHolder {

		ImageView imgline;
	}

	/**
	 * Holder for choose mode, without the line; ListAdapter checks instanceof before touching
	 * imgline because recycled views keep the holder type they were created with.
	 */
	private class ChooseHolder {
		TextView alpha;
		TextView name;
		TextView number;
	}

	/**
	 * Used as the reply channel for every request this class sends.
	 */
	public abstract String getBroadcastName();

	/**
	 * Layout inflated for each right-list row; it must contain alpha, name and number, and vline
	 * when not in choose mode.
	 */
	public abstract int getItemLayout();

	/**
	 * Layout for left-list rows; it must contain name, and cbox for choose mode.
	 */
	public abstract int getLeftLayout();

	public void onBackClick(View v) {
		// In org mode the leftImage tag decides the action: 2 (manage) is ignored, 0 reloads the
		// top level, and 1 steps back one level.
		if (type == 1) {
			if (!"2".equals(""+v.getTag())) {
				// Top-level reload: floor is reset to -1, the search is cleared through the clear
				// button, and isReflesh stops the next parse from incrementing floor.
				if("0".equals(""+v.getTag())){
					floor = -1;
					aq.id(R.id.clearBtn).click();
					isReflesh = true;
					fillDepart("","", true,true);
				}else{
					// Going back drops the last clicked index and lets the highlight be recomputed
					// from the new top of the stack.
					if (clickStack.size()>0) {
						clickStack.pop();
						popValue = -1;
					}
					// Example: from floor 2, floor becomes 1 and the lists saved as "1floorleft"
					// and "1floorright" are restored without any request.
					if (floor > 0) {
						floor--;
					}
					if (floor>0) {
						@SuppressWarnings("unchecked")
						List<Map<String, Object>> floorleft= (List<Map<String, Object>>) save.get(floor +"floorleft");
						leftList.clear();
						leftList.addAll(floorleft);
						setLeftList();
						@SuppressWarnings("unchecked")
						List<Map<String, Object>> floorright=(List<Map<String, Object>>) save.get(floor +"floorright");
						initList(floorright,false);
					} else {
						// At floor 0 only the right list is restored, and the left pane and back
						// button are hidden.
						@SuppressWarnings("unchecked")
						List<Map<String, Object>> floorright=(List<Map<String, Object>>) save.get(floor +"floorright");
						initList(floorright,false);
						aq.id(R.id.leftListview).gone();
						aq.id(R.id.leftImage).gone();
						aq.id(R.id.leftImage).tag(0);
						showBtn();
					}
				}
			}
		} else if (type == 2) {
			aq.id(R.id.clearBtn).click();
			fillContacts();
		}
	}

	public void onLeftItemClick(View v) {
		aq.id(R.id.searchLayout).gone();
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        headView.setLayoutParams(lp);
        rightListview.setPadding(0, -1, 0, 0);
		// Switches to org mode only when leaving person mode, restoring the current floor's saved
		// lists instead of asking the server again.
		if (type != 1) {
			type = 1;
			if (floor > 0) {
				aq.id(R.id.leftImage).background(R.drawable.btn_back);
				aq.id(R.id.leftImage).visible();
			} else {
				showBtn();
			}
			aq.id(R.id.searchYun).gone();
			aq.id(R.id.noResult).gone();
			showViewById(R.id.leftBtn);
			if (floor>0) {
				aq.id(R.id.leftListview).visible();
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> floorleft= (List<Map<String, Object>>) save.get(floor +"floorleft");
				
				leftList.clear();
				leftList.addAll(floorleft);
				setLeftList();
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> floorright=(List<Map<String, Object>>) save.get(floor +"floorright");
				initList(floorright,false);
			} else {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> floorright=(List<Map<String, Object>>) save.get(floor +"floorright");
				initList(floorright,false);
				aq.id(R.id.leftListview).gone();
			}
		}
	}

	/** 刷新布局对象 */
	public void flashView() {
		// Rebinds both adapters to their current data without rebuilding the letter index.
		setAdapter(false);
		if (leftListview.getVisibility() == View.VISIBLE) {
			setLeftList();
		}
	}

	/** 是否需要被查询 */
	public boolean needQueryPerson() {
		// Subclasses return false to take node and person lists straight from the posted map
		// instead of decoding or querying them.
		return true;
	}

	public void onRightItemClick(View v) {
		aq.id(R.id.searchLayout).visible();
		if(!"2".equals(from) && !"3".equals(from)){
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
	        headView.setLayoutParams(lp);
	        rightListview.setPadding(0, -2, 0, 0);
		}
		// 防止重复点击
		if (type != 2 || !CTL_TYPE2_SHOULDEXIT) {
			// With CTL_TYPE2_SHOULDEXIT true, a second tap while already in person mode does
			// nothing; otherwise person mode reloads each time.
			type = 2;
			aq.id(R.id.leftListview).gone();
			aq.id(R.id.leftImage).gone();
			aq.id(R.id.searchYun).gone();
			aq.id(R.id.noResult).gone();
			showViewById(R.id.rightBtn);
			// A pending keyword runs the local search (message 5) instead of loading the whole
			// roster.
			keyword = keywordEdit.getText().toString().toLowerCase();
			if (!ValidUtil.isNullOrEmpty(keyword)) {
				// 去本地搜索
				updateUi.sendEmptyMessage(5);
			} else {
				fillContacts();
			}
		}
	}

	// 更新显示数据
	@SuppressWarnings("unchecked")
	public void parseOrgAndPerson(Message msg) {
		// Each parse moves one level deeper, except the one that follows a top-level refresh,
		// which only clears isReflesh.
		if (isReflesh) {
			isReflesh = false;
		} else {
			floor++;
		}
		List<Map<String, Object>> orgList = null;
		List<Map<String, Object>> personList = null;
		//集合化数据
		List<Map<String, Object>> starDeptList = null;
		Map<String, Object> dataMap = null;
		List<Map<String, Object>> listMap=null;
		// msg.obj is either a list (the starred departments) or a HashMap carrying orgList,
		// personList and starDeptList.
		if(msg.obj instanceof ArrayList<?>){
			listMap= (List<Map<String, Object>>) msg.obj;
		}
		if(msg.obj instanceof HashMap<?,?>){
			dataMap = (Map<String, Object>) msg.obj;
		}
		if (!needQueryPerson()) {
			if(dataMap!=null){
				orgList=(List<Map<String, Object>>) dataMap.get("orgList");
				personList=(List<Map<String, Object>>) dataMap.get("personList");
			}else{
				if(listMap!=null){
					orgList=listMap;
				}
			}
		} else {
			// During a server-side import the lists arrive as JSON text; concatenating a missing
			// key gives "null", which is checked before decoding.
			if (PersonSyn.importData) {
				orgList = JsonUtil.jsonArray2List("" + dataMap.get("orgList"));
				personList = JsonUtil.jsonArray2List("" + dataMap.get("personList"));
				String starDeptJson=dataMap.get("starDeptList")+"";
				if(!"null".equals(starDeptJson)){ starDeptList = JsonUtil.jsonArray2List(""+ starDeptJson);}
				else {starDeptList=null;}
			} else {
				if (DBManager.importData) {
					String orgJson=dataMap.get("orgList")+"";
					if(!"null".equals(orgJson)){orgList = JsonUtil.jsonArray2List("" + orgJson);}
					else {orgList=null;}
					
					String personJson=dataMap.get("personList")+"";
					if(!"null".equals(personJson)){personList = JsonUtil.jsonArray2List("" + personJson);}
					else {personList=null;}
					
					String starDeptJson=dataMap.get("starDeptList")+"";
					if(!"null".equals(starDeptJson)){
						starDeptList = JsonUtil.jsonArray2List("" + starDeptJson);
					}else {starDeptList=null;}
				} else {
					if ("1".endsWith(Constants.sharedProxy.getString(ShareType.IMPORT_PERSON_STATUS, "0")) && "1".endsWith(Constants.sharedProxy.getString(ShareType.IMPORT_PERSON_NODE_STATUS, "0"))
							&& "1".endsWith(Constants.sharedProxy.getString(ShareType.IMPORT_TB_IM_NODE_STATUS, "0"))) {
						// An empty isNodeId means the top level: top nodes come from the local
						// database and the posted list is used as the starred departments.
						if ("".equals(isNodeId) && isNodeId.length() < 1) {
							if (needQueryPerson()) {// 需要查询人员时,取顶级机构
								orgList = Constants.dbManager.queryCompanyNext();
								starDeptList = listMap;
							} else {
								orgList = listMap;
							}
						} else {
							if (dataMap != null && dataMap.get("orgList") != null) {
								// Server answers hold JSONArray values, while checkLeftItem posts
								// plain Lists, so both forms are accepted.
								if ((dataMap.get("orgList") instanceof JSONArray)) {
									orgList = JsonUtil.jsonArray2List("" + dataMap.get("orgList"));
									personList = JsonUtil.jsonArray2List("" + dataMap.get("personList"));
									String starDeptJson=dataMap.get("starDeptList")+"";
									if(!"null".equals(starDeptJson)){starDeptList = JsonUtil.jsonArray2List("" + starDeptJson);}
									else{starDeptList=null;}
								} else {
									orgList = (List<Map<String, Object>>) dataMap.get("orgList");
									personList = (List<Map<String, Object>>) dataMap.get("personList");
									starDeptList = (List<Map<String, Object>>) dataMap.get("starDeptList");
								}
							}
						}
					} else {
						if ((dataMap.get("orgList") instanceof JSONArray)) {
							orgList = JsonUtil.jsonArray2List("" + dataMap.get("orgList"));
							personList = JsonUtil.jsonArray2List("" + dataMap.get("personList"));
							String starDeptJson=dataMap.get("starDeptList")+"";
							if(!"null".equals(starDeptJson)){starDeptList = JsonUtil.jsonArray2List("" + starDeptJson);}
							else{starDeptList=null;}
						} else {
							orgList = (List<Map<String, Object>>) dataMap.get("orgList");
							personList = (List<Map<String, Object>>) dataMap.get("personList");
							starDeptList = (List<Map<String, Object>>) dataMap.get("starDeptList");
						}
					}
				}
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> upList = new ArrayList<Map<String, Object>>();
		// Ordinary nodes get star "9", which files them under "$"; starred departments later get
		// star "1", which files them under "*".
		fitNodeList(list, upList, orgList, "9");
		fitPersonList(list, personList);
		if (list.size() >= 0) {
			list = orderPublicList(list);
			//如果星标部门存在,那么将星标部门提到前排
			if (starDeptList != null) {
				// Each node's next-level index is shifted by the number of starred departments,
				// because those are inserted in front of upList.
				for (Map<String, Object> map : list) {
					Object realOrder = map.get("_realOrder");
					if (realOrder != null) {
						map.put("_realOrder", (Integer) realOrder+ starDeptList.size());
					}
				}
			}
			if(starDeptList!=null && starDeptList.size()>0){
				List<Map<String, Object>> tempList=new ArrayList<Map<String,Object>>();
				fitNodeList(tempList, upList, starDeptList, "1");
				list.addAll(0, tempList);
			}
			// The rows were already ordered above, so initList is told not to order them again.
			initList(list, false);
			// At floor 0 the next level's left pane is the whole top list, nodes and persons
			// alike, instead of only the nodes.
			if (floor == 0) {
				upList.clear();
				upList.addAll(publicList);//将publicList数据保存到upList中
			} else {
				orderPublicList(upList);
			}
			// Drill-downs from the right list and top-level loads rebuild the left pane from the
			// list saved for this floor; left-list clicks keep it.
			if (isRightRequest) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> toSetLeft = (List<Map<String, Object>>) save
						.get(floor + "floorleft");
				if (toSetLeft == null) {
					toSetLeft = new ArrayList<Map<String, Object>>();
				}
				leftList.clear();
				leftList.addAll(toSetLeft);
				updateUi.obtainMessage(7).sendToTarget();
			}
			// Example: at floor 1, upList is saved as "2floorleft" for the level below and list as
			// "1floorright" for this level, which onBackClick and onLeftItemClick restore.
			save.put(floor + 1 + "floorleft", upList);//机构节点保存到下一级列表中
			save.put(floor + "floorright", list);//右侧列表保存到当前级列表中
		} else {
			// 如果没数据回退索引
			if (!clickLeft) {
				floor--;
			}
		}
		updateUi.sendEmptyMessage(9);
	}

	public void parsePerson(Message msg) {
		rightList.clear();
		// From this list, only rows whose personId appears are kept when from is "3".
		List<String> persons = Constants.dbManager.queryNodeIDByPersonId(uservo.personId);//查询个人所有组织机构
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> datalist = (List<Map<String, Object>>) msg.obj;
		// Builds person rows; when from is "3", names containing the administrator text are
		// skipped and each kept person is also added to Wechat as chosen.
		for (int i = 0; i < datalist.size(); i++) {
			String name = "" + datalist.get(i).get(NAME);
			Map<String, Object> cv = new HashMap<String, Object>();
			cv.put(NAME, name);
			cv.put(ORG_ID, "");
			cv.put(STATUS, "" + datalist.get(i).get(STATUS));
			cv.put(SHOW_ORDER, "" + datalist.get(i).get(SHOW_ORDER));
			cv.put("nodeId", "" + datalist.get(i).get("nodeId"));
			cv.put("deptName", "" + datalist.get(i).get("deptName"));
			cv.put(USER_ID, "" + datalist.get(i).get(USER_ID));
			cv.put(STAR, "" + datalist.get(i).get(STAR));
			cv.put(NUMBER, "" + datalist.get(i).get(NUMBER));
			cv.put(SORT_KEY, ("" + datalist.get(i).get(SORT_KEY)).trim());
			cv.put(FRIENDS, "" + datalist.get(i).get(FRIENDS));
			cv.put("personId", "" + datalist.get(i).get("personId"));
			cv.put(ELEMENT_TYPE, ElementType.PERSON);
			// 排除管理员,只保留符合条件的人员并放入已选择中
			if ("3".equals(from)) {
				if (!name.contains(getString(R.string.administrator))) {
					if (persons.contains(cv.get("personId").toString())) {
						rightList.add(cv);
						Wechat.addUserId(datalist.get(i).get(USER_ID)+ "",
								datalist.get(i).get(NAME) + "",
								datalist.get(i).get(NUMBER) + "",
								datalist.get(i).get("shortMobil") + "",
								datalist.get(i).get("email") + "",
								datalist.get(i).get("deptName") + "",
								datalist.get(i).get("position") + "");
					}
				}
			} else {
				rightList.add(cv);
			}
		}
		// The chosen count is refreshed once after the loop, not per person.
		if("3".equals(from)){
			updateUI();
		}
		if (rightList.size() > 0) {
			aq.id(R.id.noResult).gone();
			// In choose mode initList orders and marks rows; otherwise ordering and copying are
			// done here and the adapter is bound through message 1.
			if (choose) {
				// 需要选择时,标记已选中的人员
				initList(rightList, true);
			} else {
				rightList = orderPublicList(rightList);
				publicList.clear();
				publicList.addAll(rightList);
				updateUi.sendEmptyMessage(1);
			}
		} else {
			aq.id(R.id.progressLayout).gone();
			publicList.clear();
			publicList.addAll(rightList);
			updateUi.sendEmptyMessage(1);
		}
	}

	public void saveOrg2DB(Message msg) {
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
		Map<String, Object> vo;
		// Stores each node as a group row (isGroup "1") with an empty userId and status "0"
		// through addPersonMap, so it can be found by the local search in org mode.
		for (Map<String, Object> map : list) {
			vo = new HashMap<String, Object>();
			vo.put("userId", "");
			vo.put("nodeId", "" + map.get("nodeId"));
			vo.put("personName", "" + map.get("nodeName"));
			vo.put("pinyin", ("" + map.get("pinyin")).trim());
			vo.put("departName", "" + map.get("nodeName"));
			vo.put("orgId", "" + map.get("orgId"));
			vo.put("star", "0");
			vo.put("isGroup", "1");
			vo.put("status", "0");
			Constants.dbManager.addPersonMap(vo);
		}
	}

	public void savePerson2DB(Message msg) {

		@SuppressWarnings("unchecked")
		List<Map<String, Object>> list = (List<Map<String, Object>>) msg.obj;
		Map<String, Object> vo;
		for (Map<String, Object> map : list) {
			vo = new HashMap<String, Object>();
			vo.put("userId", "" + map.get("userId"));
			// Person rows have an empty nodeId and isGroup "0"; shortMobile is stored as shortNo
			// and position as postName.
			vo.put("nodeId", "");
			vo.put("personName", "" + map.get("personName"));
			vo.put("mobile", "" + map.get("mobile"));
			vo.put("shortNo", "" + map.get("shortMobile"));
			vo.put("pinyin", ("" + map.get("pinyin")).trim());
			vo.put("departName", "" + map.get("departName"));
			vo.put("orgId", "" + map.get("orgId"));
			vo.put("postName", "" + map.get("position"));
			vo.put("isGroup", "0");
			vo.put("star", "" + map.get("star"));
			vo.put("status", "" + map.get("status"));
			Constants.dbManager.addPersonMap(vo);
		}
	}

	public void personLocalSeearch(Message msg) {
		keyword = keywordEdit.getText().toString().toLowerCase();
		// 转义单引号,避免拼接进SQL时被注入
		String escapedKeyword = keyword.replace("'", "''");
		String where = "";
		// Org mode searches group rows and person mode searches the others; a keyword also filters
		// by name or pinyin substring.
		if (ValidUtil.isNullOrEmpty(keyword)) {
			where += "where "
					+ ((type == 1) ? "isGroup = '1'" : "isGroup != '1'");
		} else {
			where += "where "
					+ ((type == 1) ? "isGroup = '1'" : "isGroup != '1'")
					+ " and (personName like '%" + escapedKeyword
					+ "%' or pinyin like '%" + escapedKeyword + "%')";
		}
		List<Map<String, Object>> list = Constants.dbManager
				.queryPersonMap(where);
		if (type == 1) {
		}
		initList(list, true);
	}

	public void personYunSearch(Message msg) {
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> datalist = (List<Map<String, Object>>) msg.obj;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Cloud rows carry only name, ids, star, mobile, pinyin and friends, so other keys read as
		// "null" when displayed.
		for (int i = 0; i < datalist.size(); i++) {
			String name = "" + datalist.get(i).get(NAME);
			Map<String, Object> cv = new HashMap<String, Object>();
			cv.put(NAME, name);
			cv.put(ORG_ID, "");
			cv.put(USER_ID, "" + datalist.get(i).get(USER_ID));
			cv.put(STAR, "" + datalist.get(i).get(STAR));
			cv.put(NUMBER, "" + datalist.get(i).get(NUMBER));
			cv.put(SORT_KEY, ("" + datalist.get(i).get(SORT_KEY)).trim());
			cv.put(FRIENDS, "" + datalist.get(i).get(FRIENDS));
			list.add(cv);
		}
		// An empty result leaves the no-result and cloud-search views as they were.
		if (list.size() == 0) {

		} else {
			aq.id(R.id.noResult).gone();
			aq.id(R.id.searchYun).gone();
		}
		initList(list, true);
		aq.id(R.id.progressLayout).gone();
	}

	public void showTipsLayout(int cver, int over) {
		// Stores the passed versions; checkVersion then compares the versions stored in shared
		// preferences.
		oldVerson = over;
		curVersion = cver;
		checkVersion();
	}

	public void checkVersion() {
		handler.post(new Runnable() {
			public void run() {
				String nodeTopv = Constants.sharedProxy.getString(ShareType.NODE_VERSON_TOP, "0");
				String nodeCurv = Constants.sharedProxy.getString(ShareType.NODE_VERSON, "0");
				// Stored values are parsed as integers, with "0" as the default when a key is
				// missing.
				int nodevtTop = Integer.parseInt(nodeTopv);
				int nodevCur = Integer.parseInt(nodeCurv);

				String topv = Constants.sharedProxy.getString(ShareType.CONTACT_VERSON_TOP, "0");
				String curv = Constants.sharedProxy.getString(ShareType.CONTACT_VERSON, "0");
				int vtTop = Integer.parseInt(topv);
				int vCur = Integer.parseInt(curv);
				// Example: CONTACT_VERSON_TOP "12" against CONTACT_VERSON "10" shows the update
				// banner; equal contact and node versions hide it.
				if (vtTop > vCur || nodevtTop > nodevCur) {
					show();
				} else {
					hideTipsLayout();
				}
			}
		});
	}

	public void show() {
		// Posted on handler so the banner animation can be started from any thread.
		handler.post(new Runnable() {
			public void run() {
				aq.id(R.id.tipsLayout).animate(R.anim.push_top_in);
				aq.id(R.id.tipsLayout).visible();
				ImageView image = aq.id(R.id.laba).getImageView();
				if (image.getBackground() instanceof AnimationDrawable) {
					AnimationDrawable animationD = (AnimationDrawable) image
							.getBackground();
					animationD.start();
				}

			}
		});
	}

	public void tipClick() {
		// Hides the banner and stops the speaker animation when its background is an
		// AnimationDrawable.
		aq.id(R.id.tipsLayout).animate(R.anim.push_right_out);
		aq.id(R.id.tipsLayout).gone();
		ImageView iv = aq.id(R.id.laba).getImageView();
		if (iv.getBackground() instanceof AnimationDrawable) {
			AnimationDrawable animationD = (AnimationDrawable) iv
					.getBackground();
			animationD.stop();
		}
	}

	public void clearClick() {
		aq.id(R.id.tipsLayout).animate(R.anim.push_right_out);
		aq.id(R.id.tipsLayout).gone();
		ImageView image = aq.id(R.id.laba).getImageView();
		if (image.getBackground() instanceof AnimationDrawable) {
			AnimationDrawable animationD = (AnimationDrawable) image.getBackground();
			animationD.stop();
		}
	}

	public void hideTipsLayout() {
		// Hides only a visible banner, so its exit animation does not play for nothing.
		if (aq.id(R.id.tipsLayout).getView().getVisibility() == View.VISIBLE) {
			clearClick();
		}
	}


	
	public class ListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		/**
		 * The list object the adapter was built with; setAdapter passes publicList, so later
		 * changes must be made to that same list.
		 */
		private List<Map<String, Object>> list;

		public ListAdapter(Context context, List<Map<String, Object>> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ChooseHolder holder = null;
			// New views get a holder matching the current choose mode; recycled views reuse the
			// holder stored in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(getItemLayout(), null);
				if (choose) {
					holder = new ChooseHolder();
				} else {
					holder = new ViewHolder();
				}
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);

				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.number = (TextView) convertView.findViewById(R.id.number);
				if (!choose) {
					((ViewHolder) holder).imgline = (ImageView) convertView
							.findViewById(R.id.vline);
				}
				convertView.setTag(holder);
			} else {
				holder = (ChooseHolder) convertView.getTag();
			}
			Map<String, Object> cv = list.get(position);

			holder.name.setText(cv.get(NAME) + "");

			holder.number.setText(cv.get(NUMBER) + "");
			// A row shows a section header only when its key differs from the previous row's key;
			// the first row is compared with " ", which getAlpha never returns, so it always has a
			// header.
			String currentStr = getAlpha(
					"" + list.get(position).get(USER_ID),
					"" + list.get(position).get(SORT_KEY),
					"" + list.get(position).get(STAR),
					"" + list.get(position).get(SHOW_ORDER));
			String previewStr = null;
			if (position - 1 >= 0) {
				previewStr = getAlpha(
						"" + list.get(position - 1).get(USER_ID),
						"" + list.get(position - 1).get(SORT_KEY),
						"" + list.get(position - 1).get(STAR),
						//得到上一联系人的order
						"" + list.get(position - 1).get(SHOW_ORDER));
							
			} else {
				previewStr = " ";
			}
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				if (!choose && holder instanceof ViewHolder) {
					// 选择的时候不需要竖线
					((ViewHolder) holder).imgline.setVisibility(View.VISIBLE);
				}
				// "$" is labelled as departments, "*" as starred department or starred person, "#"
				// as important department or person, and any other key shows the letter itself.
				if ("$".equals(currentStr)) {
					// 部门
					holder.alpha.setText(getString(R.string.department));
				} else if ("*".equals(currentStr)) {
					// 按照是机构还是人员进行显示
					holder.alpha.setText(
							(ElementType.NODE == list.get(position)
									.get(ELEMENT_TYPE)) ? getString(R.string.star_department)
									: getString(R.string.star_person));
				} else if ("#".equals(currentStr)) {
					// 按照是机构还是人员进行显示
					String tempStr = getString(R.string.important_person);
					holder.alpha
							.setText(((ElementType.NODE == list.get(position)
									.get(ELEMENT_TYPE)) ? getString(R.string.important_department)
									: tempStr));
				} else {
					holder.alpha.setText(currentStr);
				}
			} else {
				holder.alpha.setVisibility(View.GONE);
				if (!choose && holder instanceof ViewHolder) {
					// 选择的时候不需要竖线
					((ViewHolder) holder).imgline.setVisibility(View.GONE);
				}
			}

			return convertView;
		}


	}
}
