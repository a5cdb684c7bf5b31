/*
 * Holds a process-wide store of the signed-in account and related UI state, reached through the
 * lazily created getInstance() singleton. setACCOUNT_USER_MAP is the entry point for account data:
 * it keeps the raw response map and fans its child profiles out into the all-children, VIP and
 * classroom lists, which the index and grade helpers then search. Other fields include
 * filter-dialog selections, cascading picker arrays, the shopping-cart activity stack, order
 * numbers, a playlist cursor and a favourites set. Most members are plain getters and setters, so
 * callers share and mutate the same collections directly. clearUserConfigManager drops the
 * singleton so the next getInstance() starts from fresh defaults.
 */
package com.zy.fmc.framework;

import android.app.Activity;

import com.do1.minaim.apptool.Constants;
import com.zy.fmc.activity.wizardpager.model.AbstractWizardModel;
import com.zy.fmc.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** <!--用户配置管理-->
 */
public class UserConfigManager {
	
	/**
	 * Created on first getInstance() call and reset to null by clearUserConfigManager.
	 */
	private static UserConfigManager uniqueInstance = null;
	
	public final static String MENBER_ID_STRING = "memberId";
	public final static String STUDENT_UID_STRING = "studentId";
	/**
	 * Values accepted by getACCOUNT_USER_CHILDREN_MAP; any other string makes it return null.
	 */
	public final static String CHILDREN_TYPE_CLASSROOM="1";
	public final static String CHILDREN_TYPE_VIP = "2";
	public final static String STUDENT_NO_STRING = "studentNo";
	public final static String STUDENT_ID_STRING="studentId";
	
	/**注册信息*/
	private Map<String,Object> USERREGIST_MAP = new HashMap<String,Object>();
	/**用户信息*/
	private Map<String,Object> ACCOUNT_USER_MAP = null;
	/**该用户下的所有孩子信息*/
	private List<Map<String,Object>> USER_ALL_CHILDREN_MAP = null;
	/**vip 用户孩子集合信息*/
	private List<Map<String,Object>> CHILDREN_MAP_VIP = new ArrayList<Map<String,Object>>();
	/**课堂班用户孩子集合信息*/
	private List<Map<String,Object>> CHILDREN_MAP_CLASSROOM = new ArrayList<Map<String,Object>>();
	/**购物车中确认的商品*/
	private List<Map<String,Object>> SHOPPINGCART_COMFIRM = new ArrayList<Map<String,Object>>();
	/**购物车购买时的activity列表*/
	private List<Activity> shoppingCartBuyActivites = new ArrayList<Activity>();
	/**请假选择时的activity列表*/
	private List<Activity> leaveRecordActivites = new ArrayList<Activity>();
	/**教学资源的收藏集合*/
	private Map<String,String> qwenResFavMap = new HashMap<String,String>();
	
	/**
	 * Held here for callers; nothing in this class changes it except its setter.
	 */
	private int shoppingCartCount = 0;
	
	public static UserConfigManager getInstance(){
		// Lazy creation: the instance exists only after the first call, and again after a clear.
		if(uniqueInstance == null){
			uniqueInstance = new UserConfigManager();
		}
		return uniqueInstance;
	}
	
	/**
	 * 清空用户信息
	 */
	public void clearUserConfigManager(){
		// Only the static reference is dropped; anyone still holding this object sees the nulled
		// maps and emptied lists set below, while the next getInstance() builds a new instance.
		uniqueInstance = null;
		USERREGIST_MAP = null;
		ACCOUNT_USER_MAP = null;
		USER_ALL_CHILDREN_MAP = null;
		// The child lists are cleared in place rather than nulled, because they are the same list
		// objects handed out by the getters.
		CHILDREN_MAP_VIP.clear();
		CHILDREN_MAP_CLASSROOM.clear();
	}

	public List<Activity> getLeaveRecordActivites() {
		return leaveRecordActivites;
	}

	public void addLeaveRecordActivites(Activity leaveAct) {
		this.leaveRecordActivites.add(leaveAct);
	}

	public List<Activity> getShoppingCartBuyActivites() {
		return shoppingCartBuyActivites;
	}

	/**
	 * 清空购物车购买时的activity列表
	 */
	public void clearShoppingCartBuyActivites() {
		// Besides emptying the activity list, this also forgets both order numbers.
		if(!shoppingCartBuyActivites.isEmpty()){
			shoppingCartBuyActivites.clear();
		}if(orderNoUser != null){
			orderNoUser = null;
		}if(orderNoWeixin != null){
			orderNoWeixin = null;
		}
		
	}

	public void addShoppingCartBuyActivites(Activity shoppingCartBuyActivity) {
		this.shoppingCartBuyActivites.add(shoppingCartBuyActivity);
	}

	public List<Map<String, Object>> getSHOPPINGCART_COMFIRM() {
		return SHOPPINGCART_COMFIRM;
	}

	public void addSHOPPINGCART_COMFIRM(Map<String, Object> sHOPPINGCART_COMFIRM) {
		SHOPPINGCART_COMFIRM.add(sHOPPINGCART_COMFIRM);
	}

	public int getShoppingCartCount() {
		return shoppingCartCount;
	}

	public void setShoppingCartCount(int shoppingCartCount) {
		this.shoppingCartCount = shoppingCartCount;
	}

	public Map<String, Object> getUserregistMap() {
		return USERREGIST_MAP;
	}

	public void setUserregistMap(Map<String, Object> map) {
		this.USERREGIST_MAP = map;
	}
	
	public Map<String, Object> getACCOUNT_USER_MAP() {
		return ACCOUNT_USER_MAP;
	}
	
	public String getUser_Id(){
    	// Each getUser_* reads from the nested "data" map of the account response; concatenating
    	// with "" turns a missing key into the text "null" rather than null.
    	return ((Map)ACCOUNT_USER_MAP.get("data")).get("id")+"";
    }
	
	public String getUser_NumberId(){
    	return ((Map)ACCOUNT_USER_MAP.get("data")).get("memberID")+"";
    }
	
	public String getUser_fullName(){
    	return ((Map)ACCOUNT_USER_MAP.get("data")).get("fullName")+"";
    }
	
	public String getUser_Password(){
    	return ((Map)ACCOUNT_USER_MAP.get("data")).get("password")+"";
    }
	
	public Object getUser_memberExtraInfo(){
    	// Returned as the raw object, without string conversion.
    	return ((Map)ACCOUNT_USER_MAP.get("data")).get("memberExtraInfo");
    }
	
	public List<Map<String,Object>> getUSER_ALL_CHILDREN_MAP(){
		return USER_ALL_CHILDREN_MAP;
	}
	
	/**
	 * 根据保存的member获取在USER_ALL_CHILDREN孩子的索引，返回0默认加载第一个孩子的信息
	 * @param memberid 保存的memberid
	 * @return
	 */
	public int getDefaultUserIndexFromAllChillren(String memberid){
		// Worked example: children with memberID A, B, C and memberid "B" return 1; memberid "Z"
		// runs off the end with userIndex 3, clears the stored default and returns 0.
		int userIndex = 0;
		// A null or empty memberid, or no children loaded, skips the search and returns 0, the
		// first child.
		if(memberid != null && !memberid.equals("")){
			if(USER_ALL_CHILDREN_MAP != null && !USER_ALL_CHILDREN_MAP.isEmpty()){
				for(Map<String,Object> allUser:USER_ALL_CHILDREN_MAP){
					//孩子的memberid不为空，且保存的memberid匹配孩子集合中的memberid，就返回索引，默认加载;
					if(allUser.get("memberID") != null && memberid.equals(allUser.get("memberID").toString()) ){
						return userIndex;
					}
					userIndex++;
				}
				
				// Reaching here means no child matched, so the saved DEFAULT_USER_MEMBERID is
				// blanked and committed and the first child becomes the default.
				if(userIndex >= USER_ALL_CHILDREN_MAP.size()){
					//说明在USER_ALL_CHILDREN_MAP未找到对应memberid.
					Constants.sharedProxy.putString("DEFAULT_USER_MEMBERID", "");
					Constants.sharedProxy.commit();
					return userIndex = 0;
				}
				
			}
		}
		return userIndex;
	}
	
	/**
	 * 根据保存的member获取在classroom孩子的索引
	 * @param memberid 保存的memberid
	 * @return
	 */
	public int getDefaultUserIndexFromClassRoom(String memberid){
		// Unlike the all-children search, a miss leaves the stored default alone and returns the
		// list size (e.g. 2 for two classroom children), so a caller must treat that value as not
		// found.
		int userIndex = 0;
		if(memberid != null && !memberid.equals("")){
					for(Map<String,Object> allUser:CHILDREN_MAP_CLASSROOM){
						//孩子的memberid不为空，且保存的memberid匹配孩子集合中的memberid，就返回索引，默认加载;
						if(allUser.get("memberID") != null && memberid.equals(allUser.get("memberID").toString()) ){
							return userIndex;
						}
						userIndex++;
					}
		}
		return userIndex;
	}
	
	/**
	 * 获取所有孩子的年级信息，相同年级只保留一个，以|分隔。
	 * @return 所有孩子的年级（相同年级已过滤）
	 */
	public String getAllChildGrades(){
		// Example: grades G1, G2, G1 yield "G1|G2"; a grade is skipped when its name already
		// appears anywhere in the joined string.
		String grades = "";
		if(USER_ALL_CHILDREN_MAP != null && USER_ALL_CHILDREN_MAP.size() > 0){
			for(Map<String,Object> map:USER_ALL_CHILDREN_MAP){
				String gradeName = getStringValue(map.get("gradeName"));
				// While the string is still empty the grade starts it, so no leading "|" is
				// produced.
				if(!StringUtil.isEmpty1(grades)){
					if(!grades.contains(gradeName)){
						grades += "|" + gradeName;
					}
				}else{
					grades = gradeName;
				}
			}
		}
		return grades;
	}
	
	private String getStringValue(Object object) {
		// A null object, an empty string or the literal text "null" all come back as "".
		String s = "";
		if(object != null) {
			s = object.toString();
			if(s==null || s.equals("") || s.equals("null")) {
				s = "";
			}
		}
		return s;
	}

	public List<Map<String,Object>> getCHILDREN_VIP_MAP(){
		return CHILDREN_MAP_VIP;
	}
	
	public List<Map<String,Object>> getCHILDREN_CLASSROOM_MAP(){
		return CHILDREN_MAP_CLASSROOM;
	}
	
	

	public void setACCOUNT_USER_MAP(Map<String, Object> userMap) {
		// The full response is stored first, so the getUser_* readers work even when it carries no
		// child profiles.
		this.ACCOUNT_USER_MAP = userMap;
		if(((Map)userMap.get("data")).get("childMemberProfile") != null){
			// The child list is taken from data -> childMemberProfile -> memberProfileDTO and is
			// the same list object as in the response.
			USER_ALL_CHILDREN_MAP = (List<Map<String, Object>>) ((Map)((Map)userMap.get("data")).get("childMemberProfile")).get("memberProfileDTO");
			// Children are appended to the VIP and classroom lists without clearing them here;
			// those lists are only emptied by clearUserConfigManager.
			for(Map<String,Object>  mapDTO:USER_ALL_CHILDREN_MAP){
				// Only children with a non-empty fullName go into the VIP and classroom lists,
				// while USER_ALL_CHILDREN_MAP keeps every entry.
				if(mapDTO.get("fullName") != null && !mapDTO.get("fullName").toString().equals("") ){
					// Boolean.parseBoolean is true only for the text "true", ignoring case, so any
					// other value leaves the child out; a child can land in both lists.
					if(Boolean.parseBoolean(mapDTO.get("isVip").toString())){
						CHILDREN_MAP_VIP.add(mapDTO);
					}
					if(Boolean.parseBoolean(mapDTO.get("isStms").toString())){
						CHILDREN_MAP_CLASSROOM.add(mapDTO);
					}
				}
			}
		}
	}

	public List<Map<String,Object>> getACCOUNT_USER_CHILDREN_MAP(String childrenType) { 	
		// "1" selects the classroom list and "2" the VIP list; both are the live lists, so changes
		// made by the caller affect this store.
		if(childrenType.equals(CHILDREN_TYPE_CLASSROOM)){
			return CHILDREN_MAP_CLASSROOM;
		}else if(childrenType.equals(CHILDREN_TYPE_VIP)){
			return CHILDREN_MAP_VIP;
	    }
		return null;
	}
	
	
	
	
	/** <!--默认学期-->*/
	private String defaultSemesterNo;
	public String getDefaultSemesterNo() {
		return defaultSemesterNo;
	}
	public void setDefaultSemesterNo(String defaultSemesterNo) {
		this.defaultSemesterNo = defaultSemesterNo;
	}
	
	/** 城市*/
	private List<String> nameList_City;
	private List<String> idList_City;

	public List<String> getNameList_City() {
		return nameList_City;
	}
	public void setNameList_City(List<String> nameList_City) {
		this.nameList_City = nameList_City;
	}
	public List<String> getIdList_City() {
		return idList_City;
	}
	public void setIdList_City(List<String> idList_City) {
		this.idList_City = idList_City;
	}
	
	
	/** 学期*/
	private List<String> nameList_Semester;
	private List<String> idList_Semester;
	
	public List<String> getNameList_Semester() {
		return nameList_Semester;
	}
	public void setNameList_Semester(List<String> nameList_Semester) {
		this.nameList_Semester = nameList_Semester;
	}
	public List<String> getIdList_Semester() {
		return idList_Semester;
	}
	public void setIdList_Semester(List<String> idList_Semester) {
		this.idList_Semester = idList_Semester;
	}
	
	
	/** 年级*/
	private List<String> nameList_Grade;
	private List<String> idList_Grade;
	
	public List<String> getNameList_Grade() {
		return nameList_Grade;
	}
	public void setNameList_Grade(List<String> nameList_Grade) {
		this.nameList_Grade = nameList_Grade;
	}
	public List<String> getIdList_Grade() {
		return idList_Grade;
	}
	public void setIdList_Grade(List<String> idList_Grade) {
		this.idList_Grade = idList_Grade;
	}
	
	
	/** 科目*/
	private Object[][] nameList_Subject_Object;
	private Object[][] idList_Subject_Object;
	
	public Object[][] getNameList_Subject_Object() {
		return nameList_Subject_Object;
	}
	public void setNameList_Subject_Object(Object[][] nameList_Subject_Object) {
		this.nameList_Subject_Object = nameList_Subject_Object;
	}
	public Object[][] getIdList_Subject_Object() {
		return idList_Subject_Object;
	}
	public void setIdList_Subject_Object(Object[][] idList_Subject_Object) {
		this.idList_Subject_Object = idList_Subject_Object;
	}
	
	
	/** 学校*/
	private List<String> nameList_School;
	private List<String> idList_School;
	
	public List<String> getNameList_School() {
		return nameList_School;
	}
	public void setNameList_School(List<String> nameList_School) {
		this.nameList_School = nameList_School;
	}
	public List<String> getIdList_School() {
		return idList_School;
	}
	public void setIdList_School(List<String> idList_School) {
		this.idList_School = idList_School;
	}
	
	
	/** 班级*/
	private Object[][] nameList_Class_Object;
	private Object[][] idList_Class_Object;
	
	public Object[][] getNameList_Class_Object() {
		return nameList_Class_Object;
	}
	public void setNameList_Class_Object(Object[][] nameList_Class_Object) {
		this.nameList_Class_Object = nameList_Class_Object;
	}
	public Object[][] getIdList_Class_Object() {
		return idList_Class_Object;
	}
	public void setIdList_Class_Object(Object[][] idList_Class_Object) {
		this.idList_Class_Object = idList_Class_Object;
	}
	
	
	
	/** Dialog表头默认选中项*/
	private int cityWhich;
	private int semeterWhich;
	private int subject_one_which;
	private int subject_two_which;
	private int school_one_which;
	private int school_two_which;
	
	
	
	
	public int getCityWhich() {
		return cityWhich;
	}
	public void setCityWhich(int cityWhich) {
		this.cityWhich = cityWhich;
	}
	public int getSemeterWhich() {
		return semeterWhich;
	}
	public void setSemeterWhich(int semeterWhich) {
		this.semeterWhich = semeterWhich;
	}
	public int getSubject_one_which() {
		return subject_one_which;
	}
	public void setSubject_one_which(int subject_one_which) {
		this.subject_one_which = subject_one_which;
	}
	public int getSubject_two_which() {
		return subject_two_which;
	}
	public void setSubject_two_which(int subject_two_which) {
		this.subject_two_which = subject_two_which;
	}
	public int getSchool_one_which() {
		return school_one_which;
	}
	public void setSchool_one_which(int school_one_which) {
		this.school_one_which = school_one_which;
	}
	public int getSchool_two_which() {
		return school_two_which;
	}
	public void setSchool_two_which(int school_two_which) {
		this.school_two_which = school_two_which;
	}
	
	
	
	/** Dialog表头默认显示*/
	private String current_School_No="-1";
	private String current_Class_No="-1";
	private String current_Class_String="全部";
	private String current_Grade_No="-1";
	private String current_Subject_No="-1";
	private String current_Subject_String="全部";
	private String current_City_No="-1";
	private boolean isRefresh = false;
	private boolean isRefreshCourseCenter = false;
	/**
	 * Cursor into mapMusicList shared by the playlist methods below; it is not reset when a new
	 * list is set.
	 */
	private int curMusicIndex = 0;
	
	public String getCurrent_City_No() {
		return current_City_No;
	}
	public void setCurrent_City_No(String current_City_No) {
		this.current_City_No = current_City_No;
	}
	/** 学校*/
	public String getCurrent_School_No() {
		return current_School_No;
	}
	public void setCurrent_School_No(String current_School_No) {
		this.current_School_No = current_School_No;
	}
	/** 班级*/
	public String getCurrent_Class_No() {
		return current_Class_No;
	}
	public void setCurrent_Class_No(String current_Class_No) {
		this.current_Class_No = current_Class_No;
	}
	public String getCurrent_Class_String() {
		return current_Class_String;
	}
	public void setCurrent_Class_String(String current_Class_String) {
		this.current_Class_String = current_Class_String;
	}
	/** 年级*/
	public String getCurrent_Grade_No() {
		return current_Grade_No;
	}
	public void setCurrent_Grade_No(String current_Grade_No) {
		this.current_Grade_No = current_Grade_No;
	}
	/** 科目*/
	public String getCurrent_Subject_No() {
		return current_Subject_No;
	}
	public void setCurrent_Subject_No(String current_Subject_No) {
		this.current_Subject_No = current_Subject_No;
	}
	
	public String getCurrent_Subject_String() {
		return current_Subject_String;
	}
	public void setCurrent_Subject_String(String current_Subject_String) {
		this.current_Subject_String = current_Subject_String;
	}
	
	
	
	
	
	
	/** 产品业务类型*/
	private List<String> businessTypeId;
	private List<String> businessTypeName;

	public List<String> getBusinessTypeId() {
		return businessTypeId;
	}
	public void setBusinessTypeId(List<String> businessTypeId) {
		this.businessTypeId = businessTypeId;
	}
	public List<String> getBusinessTypeName() {
		return businessTypeName;
	}
	public void setBusinessTypeName(List<String> businessTypeName) {
		this.businessTypeName = businessTypeName;
	}
	
	
	/** 二级联动数据*/
	private Object[][] nameList_SelectTwo_Object;
	private Object[][] idList_SelectTwo_Object;

	public Object[][] getNameList_SelectTwo_Object() {
		return nameList_SelectTwo_Object;
	}
	public void setNameList_SelectTwo_Object(Object[][] nameList_SelectTwo_Object) {
		this.nameList_SelectTwo_Object = nameList_SelectTwo_Object;
	}
	public Object[][] getIdList_SelectTwo_Object() {
		return idList_SelectTwo_Object;
	}
	public void setIdList_SelectTwo_Object(Object[][] idList_SelectTwo_Object) {
		this.idList_SelectTwo_Object = idList_SelectTwo_Object;
	}
	
	
	/** 三级联动数据*/
	private Object[][][] nameList_SelectThree_Object;
	private Object[][][] idList_SelectThree_Object;
	
	public Object[][][] getNameList_SelectThree_Object() {
		return nameList_SelectThree_Object;
	}
	public void setNameList_SelectThree_Object(
			Object[][][] nameList_SelectThree_Object) {
		this.nameList_SelectThree_Object = nameList_SelectThree_Object;
	}
	public Object[][][] getIdList_SelectThree_Object() {
		return idList_SelectThree_Object;
	}
	public void setIdList_SelectThree_Object(Object[][][] idList_SelectThree_Object) {
		this.idList_SelectThree_Object = idList_SelectThree_Object;
	}
	
	
	/** 作业练习列表相关*/
	private List<Map<String,Object>> homeworkQueryResultList;
	private List<Map<String,Object>> homeworkObjectiveList;
	private List<Map<String,Object>> homeworkCostomerList;

	public List<Map<String, Object>> getHomeworkQueryResultList() {
		return homeworkQueryResultList;
	}
	public void setHomeworkQueryResultList(
			List<Map<String, Object>> homeworkQueryResultList) {
		this.homeworkQueryResultList = homeworkQueryResultList;
	}
	public List<Map<String, Object>> getHomeworkObjectiveList() {
		return homeworkObjectiveList;
	}
	public void setHomeworkObjectiveList(
			List<Map<String, Object>> homeworkObjectiveList) {
		this.homeworkObjectiveList = homeworkObjectiveList;
	}
	public List<Map<String, Object>> getHomeworkCostomerList() {
		return homeworkCostomerList;
	}
	public void setHomeworkCostomerList(List<Map<String, Object>> homeworkCostomerList) {
		this.homeworkCostomerList = homeworkCostomerList;
	}
	
	
	/** 用户相关*/
	private AbstractWizardModel mWizardModel;
	private String orderNoUser;
	private String orderNoWeixin;
	
	public AbstractWizardModel getmWizardModel() {
		return mWizardModel;
	}
	public void setmWizardModel(AbstractWizardModel mWizardModel) {
		this.mWizardModel = mWizardModel;
	}
	public String getOrderNoWeixin() {
		return orderNoWeixin;
	}
	public void setOrderNoWeixin(String orderNoWeixin) {
		this.orderNoWeixin = orderNoWeixin;
	}
	public String getOrderNoUser() {
		return orderNoUser;
	}
	public void setOrderNoUser(String orderNoUser) {
		this.orderNoUser = orderNoUser;
	}
	
	
	public boolean isRefresh() {
		return isRefresh;
	}
	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}
	
	
	
	public boolean isRefreshCourseCenter() {
		return isRefreshCourseCenter;
	}
	public void setRefreshCourseCenter(boolean isRefreshCourseCenter) {
		this.isRefreshCourseCenter = isRefreshCourseCenter;
	}
	
	
	
	/** 播放列表*/
	private Map<String, String> mapMove;
	private List<Map<String, String>> mapMusicList;
	public Map<String, String> getMapMove() {
		return mapMove;
	}
	public void setMapMove(Map<String, String> mapMove) {
		this.mapMove = mapMove;
	}
	public List<Map<String, String>> getMapMusicList() {
		return mapMusicList;
	}
	public void setMapMusicList(List<Map<String, String>> mapMusicList) {
		this.mapMusicList = mapMusicList;
	}
	public Map<String, String> getMusicMapByIndex(int index) {
		Map<String, String> map = null;
		// The cursor moves only when the index is below the list size; otherwise it stays put and
		// null is returned.
		if(mapMusicList != null && index < mapMusicList.size()) {
			curMusicIndex = index;
			map = mapMusicList.get(index);
		}
		return map;
	}
	public Map<String, String> getCurMusicMap() {
		Map<String, String> map = null;
		// Returns null when no list is set or the cursor is past the end, for example after a
		// shorter list replaced a longer one.
		if(mapMusicList != null && curMusicIndex < mapMusicList.size()) {
			map = mapMusicList.get(curMusicIndex);
		}
		return map;
	}
	/**
	 * Wraps forward: with 3 items and cursor 2 it goes to 0; returns -1 and leaves the cursor
	 * alone when the list is null or empty.
	 */
	public int nextMusic() {
		int nextMusicIndex = -1;
		if(mapMusicList != null && !mapMusicList.isEmpty()) {
			curMusicIndex ++;
			if(curMusicIndex >= mapMusicList.size()) {
				curMusicIndex = 0;
			}
			nextMusicIndex = curMusicIndex;
		}
		return nextMusicIndex;
	}
	/**
	 * Wraps backward: with 3 items and cursor 0 it goes to 2; returns -1 when there is no list.
	 */
	public int preMusic() {
		int preMusicIndex = -1;
		if(mapMusicList != null && !mapMusicList.isEmpty()) {
			curMusicIndex --;
			if(curMusicIndex < 0) {
				curMusicIndex = mapMusicList.size()-1;
			}
			preMusicIndex = curMusicIndex;
		}
		return preMusicIndex;
	}
	public int getCurMusicIndex() {
		return curMusicIndex;
	}
	public void setMusicIndex(int index) {
		// Sets the cursor without any range check; getCurMusicMap guards the upper bound on read.
		curMusicIndex = index;
	}
	/**
	 * Finds the first entry whose "uid" equals the argument and points the cursor at it.
	 */
	public void setMusicIndexByResId(String uid) {
		boolean flag = false;
		if(mapMusicList != null && !mapMusicList.isEmpty()) {
			int i = 0;
			for(Map<String, String> map : mapMusicList) {
				if(uid.equals(map.get("uid"))) {
					curMusicIndex = i;
					flag = true;
					break;
				}
				i++;
			}
		} 
		// No match, or no list at all, falls back to the first entry.
		if(!flag) {
			curMusicIndex = 0;
		}
	}
	
	/** 收藏的资源列表*/
	
	public void addQwenFavMap(String uid,String type) {
		// The type is stored, but this class only tests whether the uid is present.
		qwenResFavMap.put(uid, type);
	}
	
	public boolean isQwenResFav(String uid) {
		return qwenResFavMap.containsKey(uid);
	}
	
	public void clearAllQwenFavMap() {
		qwenResFavMap.clear();
	}
	
	public void clearQwenFavMap(String uid) {
		qwenResFavMap.remove(uid);
	}
	
	
	private Map<String, Object> orderConfim_commend = new HashMap<String, Object>();
	
	public Map<String, Object> getOrderConfim_commend() {
		return orderConfim_commend;
	}
	
	public void setOrderConfim_commend(String key, String value) {
		// A repeated key replaces the earlier value.
		orderConfim_commend.put(key, value);
	}
	
	
	
}
