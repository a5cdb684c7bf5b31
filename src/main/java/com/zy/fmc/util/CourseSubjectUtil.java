/*
 * Builds the in-memory data behind two timetable views from course records given as maps.
 * getSourseTwoDayTitle must run first: it lays out the visible days (some days before the month's
 * first day returned by DateUtil, the month's own days, then some days after its last day). For
 * each day it builds a title entry, a six-slot row list stored under the day's "M.d" key, and one
 * entry in a "#"-joined day string. getDataListView_ForCourseTwoSex then places a course in the
 * slot chosen by its start hour on its start day. getDataListView_ForCourseOneViewPage places a
 * course in a grid of 42 cells per page, using the day string to find the page. All state lives in
 * static fields shared across calls.
 */
package com.zy.fmc.util;

import com.zy.fmc.adapter.CourseTwoDayAdapter;
import com.zy.fmc.adapter.CourseTwoDayListViewAdapter;
import com.zy.fmc.excption.ClientException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseSubjectUtil {
	/**
	 * Keys read from each course record map; each value is taken with toString, and a missing key
	 * becomes an empty string.
	 */
	public static String _CLASSNAME="courseName";
	public static String _GRADENAME="gradeName";
	public static String _CLASSJIANG="seatNo";
	public static String _CLASSBASIC = "schoolAreaName";
	public static String _CLASSROOM = "lessonRoom";
	public static String _CLASSTEACHER = "teacherName";
	public static String _STARTTIME="startDate";
	public static String _ENDTIME="endDate";
	public static String _BUSSINESSTYPE="businessType";
	public static String _LECTURECOUNT="lectureCount"; //划堂次
	public static String _LESSONHOUR="lessonHour";		//划堂时
	public static Calendar calendar = Calendar.getInstance();
	/**
	 * format_m_d yields unpadded "M.d" text (for example "3.5"), the key format for
	 * listviewforSex_maplist and the day string; format_hour gives the 0-23 hour used to pick a
	 * slot; format_md gives HH:mm for display.
	 */
	public static SimpleDateFormat format_ymdhms = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
	public static SimpleDateFormat format_ymd = new SimpleDateFormat("yyyy-M-d");
	public static SimpleDateFormat format_md = new SimpleDateFormat("HH:mm");
	public static SimpleDateFormat format_hour = new SimpleDateFormat("H");
	public static SimpleDateFormat format_m_d = new SimpleDateFormat("M.d");
	
	
	/**
	 * 一对二 标题数据
	 */
	public static List<Map> titleweekday_listmap=null;
	/**
	 * 内容数据 key = 月.日
	 */
	public static Map<String, List<Map>> listviewforSex_maplist =null;
	/**
	 * 查询的id日期 
	 */
	public static StringBuffer mouth_and_day_strString = null;
	/**
	 * 一对六 标题 gridview的数据
	 */
	public static Map<Integer, Object> pageviewGridViewData=null;
	/**
	 * 一对六 标题 gridview的数据
	 */
	public static Map<String,Map> pageviewGridMap=null;
	
	
//****************************一对多 内容数据*****************************************
	
	
	/**――――――――――――――――――初始化一对多  6个ListMap*row行
	 * 初始化一对多  6个ListMap*row行
	 * @return 
	 */
	public static  Map<String, List<Map>> getListViewForSex_MapList(String mouth_and_day_Key) {
		// Creates six empty slot maps for one day, one per time band from getLineNumberFromDay,
		// and stores them under the day key, replacing any list already there;
		// listviewforSex_maplist must already exist, which getSourseTwoDayTitle ensures.
		List<Map> lm =new ArrayList<Map>();
		for(int i=1;i<=6;i++){
			Map map=new HashMap();
			map.put(CourseTwoDayListViewAdapter.ItemKey_row1, "");
			map.put(CourseTwoDayListViewAdapter.ItemKey_row2, "");
			map.put(CourseTwoDayListViewAdapter.ItemKey_row3, "");
			lm.add(map);
		}
		listviewforSex_maplist.put(mouth_and_day_Key, lm);
		// Returns the whole shared map, not just the list for this key.
		return listviewforSex_maplist;
		
	}
	
	/**―――――――――――――――――初始化一对多的课程
	 * 初始化一对多的课程
	 * @param mapvale 课程数据
	 */
	public static void getDataListView_ForCourseTwoSex(Map mapvale){
		// Every field is copied from the record as a string, and a missing key becomes an empty
		// string.
		String courseName ="";
		String gradeName ="";
		String motivePower ="";
		String schoolAreaName ="";
		String lessonRoom ="";
		String teacherName ="";
		String startDate ="";  //开始
		String endDate="";		//结束
		String businessType="";		//0:课时 1:现金
		String lectureCount="";		//第**堂
		String lessonHour=""; 		//****课时
		
		
		
		if(mapvale.get(CourseSubjectUtil._CLASSNAME)==null){courseName="";}else{
			courseName =mapvale.get(CourseSubjectUtil._CLASSNAME).toString();
		}
		if(mapvale.get(CourseSubjectUtil._GRADENAME)==null){gradeName="";}else{
			gradeName =mapvale.get(CourseSubjectUtil._GRADENAME).toString();
		}
		if(mapvale.get(CourseSubjectUtil._CLASSJIANG)==null){motivePower="";}else{
			motivePower =mapvale.get(CourseSubjectUtil._CLASSJIANG).toString();
		}
		if(mapvale.get(CourseSubjectUtil._CLASSBASIC)==null){schoolAreaName="";}else{
			schoolAreaName =mapvale.get(CourseSubjectUtil._CLASSBASIC).toString();
		}
		if(mapvale.get(CourseSubjectUtil._CLASSROOM)==null){lessonRoom="";}else{
			lessonRoom =mapvale.get(CourseSubjectUtil._CLASSROOM).toString();
		}
		// A room stored as the literal text "null" is shown as blank.
		if(lessonRoom.equals("null")){
			lessonRoom="";
		}
		if(mapvale.get(CourseSubjectUtil._CLASSTEACHER)==null){teacherName="";}else{
			teacherName =mapvale.get(CourseSubjectUtil._CLASSTEACHER).toString();
		}
		if(mapvale.get(CourseSubjectUtil._STARTTIME)==null){startDate="";}else{
			startDate =mapvale.get(CourseSubjectUtil._STARTTIME).toString();
		}
		if(mapvale.get(CourseSubjectUtil._ENDTIME)==null){endDate="";}else{
			endDate =mapvale.get(CourseSubjectUtil._ENDTIME).toString();
		}
		if(mapvale.get(CourseSubjectUtil._BUSSINESSTYPE)==null){businessType="";}else{
			businessType =mapvale.get(CourseSubjectUtil._BUSSINESSTYPE).toString();	
		}
		if(mapvale.get(CourseSubjectUtil._LECTURECOUNT)==null){lectureCount="";}else{
			lectureCount =mapvale.get(CourseSubjectUtil._LECTURECOUNT).toString();
		}
		if(mapvale.get(CourseSubjectUtil._LESSONHOUR)==null){lessonHour="";}else{
			lessonHour =mapvale.get(CourseSubjectUtil._LESSONHOUR).toString();
		}
		
		
		
		String business="";
		Date endDatte=null;
		Date startDatte =null;
		// Both times are required and must be epoch milliseconds written as decimal text;
		// Long.parseLong throws NumberFormatException on anything else.
		if("".equals(startDate)||"".equals(endDate)){
			throw new ClientException("开始时间不能为空");
		}
		
		endDatte = new Date(Long.parseLong(endDate));
		startDatte = new Date(Long.parseLong(startDate));
		// The day list is found by the start day in M.d form and the slot by the start hour: a
		// start on 5 March at 10:30 gives key "3.5", hour 10, slot 2, list index 1.
		String mdString =format_m_d.format(startDatte);
		int hour =getLineNumberFromDay(startDatte);
		
		// listviewforSex_maplist is created only by getSourseTwoDayTitle, so that method must run
		// first.
		if(listviewforSex_maplist==null){
			throw new ClientException("列表初始化失败");
		}
	
		List<Map> listmMaps = listviewforSex_maplist.get(mdString);
		Map<String,Object> mapItems=null;
		// A start day outside the built range has no list, and the course is then dropped without
		// error.
		if(listmMaps!=null){
			// businessType "0" shows the hour count (for example "2课时"); any other value, empty
			// included, shows the lecture number (for example "第3讲").
			if("0".equals(businessType)){
				business=lessonHour+"课时";
			}else{
				business="第"+lectureCount+"讲";
			}
			
			mapItems= listmMaps.get(hour-1);
			// The first course in a slot fills the ItemKey_row fields; any later one goes into
			// ROW1_2..ROW3_2 and sets ISDOUBLE, so a third course in the same slot overwrites the
			// second.
			if(mapItems.get(CourseTwoDayListViewAdapter.ItemKey_row1)==null||"".equals(mapItems.get(CourseTwoDayListViewAdapter.ItemKey_row1).toString())){
				mapItems.put(CourseTwoDayListViewAdapter.ItemKey_row1, courseName+"-"+gradeName);
				mapItems.put(CourseTwoDayListViewAdapter.ItemKey_row2, business+" 时间:"+format_md.format(startDatte)+"-"+format_md.format(endDatte));
				// teacherType must be present in the record, since toString is called on it
				// directly.
				mapItems.put(CourseTwoDayListViewAdapter.ItemKey_row3, schoolAreaName+lessonRoom+" "+motivePower+" "+DateUtil.one_to_one_getHourTime_From_to(teacherName, mapvale.get("teacherType").toString(), 1.1));
			}else{
				mapItems.put("ROW1_2", courseName+"-"+gradeName);
				mapItems.put("ROW2_2", business+" 时间:"+format_md.format(startDatte)+"-"+format_md.format(endDatte));
				mapItems.put("ROW3_2", schoolAreaName+lessonRoom+" "+motivePower+" "+DateUtil.one_to_one_getHourTime_From_to(teacherName, mapvale.get("teacherType").toString(), 1.1));			
				mapItems.put("ISDOUBLE", "TRUE");
			}
		}
	}


//**********************************一对多 标题数据******************************
	/**
	 * 获取一对六标题数据
	 * @return
	 */
	public static List<Map> getSourseTwoDayTitle(){
		// Builds only once: later calls return the cached list while both it and
		// listviewforSex_maplist are non-null.
		if(titleweekday_listmap!=null&&listviewforSex_maplist!=null){
			return titleweekday_listmap;
		}
		// All three shared structures are created together so the title list, the slot lists and
		// the day string keep the same day order.
		listviewforSex_maplist = new HashMap<String, List<Map>>();
		titleweekday_listmap = new ArrayList<Map>();
		mouth_and_day_strString = new StringBuffer();
		int year = DateUtil.getYearForStr();
		int mouth = DateUtil.getMouthForStr();
		try {
			Date firstDate = DateUtil.getCalcMonthFirstDay();
			Date firstDateBefore = DateUtil.getMouthFirstDay_andFirstWeek();
			// Lead-in days before the month's first day are listed oldest first, because i counts
			// down to 1.
			int diff = DateUtil.dateDiff(firstDate,firstDateBefore)-1;
		
			for (int i = diff; i > 0; i--) {
				Map m =new HashMap();
				Date beforDate=DateUtil.addDays(firstDate,-i);
				String mouth_day = DateUtil.getMouthAndDay_toSetDay(beforDate);
				m.put(CourseTwoDayAdapter.ItemKey_row1, mouth_day);
				m.put(CourseTwoDayAdapter.ItemKey_row2, DateUtil.dayForWeek_String(format_ymd.format(beforDate)));
				getListViewForSex_MapList(mouth_day);
				titleweekday_listmap.add(m);
				mouth_and_day_strString.append(mouth_day+"#");
			}
			// The month's own days use keys built as month.day without zero padding, so they match
			// the format_m_d output of course start dates.
			int mouth_firstday = DateUtil.getCalcMonthFirstDay_Day();
			int mouth_endday = DateUtil.getCalcMonthEndDay_Day();
			for (int i = mouth_firstday; i <= mouth_endday; i++) {
				Map m = new HashMap();
				String dayStr=year+"-"+mouth+"-"+i;
				m.put(CourseTwoDayAdapter.ItemKey_row1, mouth+"."+i);
				m.put(CourseTwoDayAdapter.ItemKey_row2, DateUtil.dayForWeek_String(dayStr));
				getListViewForSex_MapList(mouth+"."+i);
				titleweekday_listmap.add(m);
				mouth_and_day_strString.append(mouth+"."+i+"#");
			}
			
			// Trailing days after the month's last day; the loop runs diff_end-1 times.
			Date endDate = DateUtil.getCalcMonthEndDay();
			Date endDateBefore = DateUtil.getMouthEndDay_andEndWeek();
			int diff_end = DateUtil.dateDiff(endDateBefore,endDate);
			for (int i = 1; i < diff_end; i++) {
				Map m = new HashMap();
				Date endBeforeDate=DateUtil.addDays(endDate,i);
				String mouth_day = DateUtil.getMouthAndDay_toSetDay(endBeforeDate);
				m.put(CourseTwoDayAdapter.ItemKey_row1, mouth_day);
				m.put(CourseTwoDayAdapter.ItemKey_row2, DateUtil.dayForWeek_String(format_ymd.format(endBeforeDate)));
				getListViewForSex_MapList(mouth_day);
				titleweekday_listmap.add(m);
				
				// The last entry gets no trailing '#'; when no trailing days are added the string
				// ends in '#', which split then ignores.
				if(i==diff_end-1){
					mouth_and_day_strString.append(mouth_day);
				}else{
					mouth_and_day_strString.append(mouth_day+"#");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new ClientException(e);
		}
		return titleweekday_listmap;
		
	}
	
//**********************************一对六 星期数据******************************
	/**――――――――――――――――初始化gridview显示的value值
	 * 初始化gridview显示的value值
	 * @param mapvale
	 */
	public static void getDataListView_ForCourseOneViewPage(Map mapvale){
		// Fields are read the same way as in getDataListView_ForCourseTwoSex, but without business
		// type or lecture data.
		String courseName ="";
		String gradeName ="";
		String motivePower ="";
		String schoolAreaName ="";
		String lessonRoom ="";
		String teacherName ="";
		String startDate ="";  //开始
		String endDate="";	
		if(mapvale.get(CourseSubjectUtil._CLASSNAME)==null){courseName="";}else{
			courseName =mapvale.get(CourseSubjectUtil._CLASSNAME).toString();
		}
		if(mapvale.get(CourseSubjectUtil._GRADENAME)==null){gradeName="";}else{
			gradeName =mapvale.get(CourseSubjectUtil._GRADENAME).toString();
		}
		if(mapvale.get(CourseSubjectUtil._CLASSJIANG)==null){motivePower="";}else{
			motivePower =mapvale.get(CourseSubjectUtil._CLASSJIANG).toString();
		}
		if(mapvale.get(CourseSubjectUtil._CLASSBASIC)==null){schoolAreaName="";}else{
			schoolAreaName =mapvale.get(CourseSubjectUtil._CLASSBASIC).toString();
		}
		if(mapvale.get(CourseSubjectUtil._CLASSROOM)==null){lessonRoom="";}else{
			lessonRoom =mapvale.get(CourseSubjectUtil._CLASSROOM).toString();
		}
		if(lessonRoom.equals("null")){
			lessonRoom="";
		}
		if(mapvale.get(CourseSubjectUtil._CLASSTEACHER)==null){teacherName="";}else{
			teacherName =mapvale.get(CourseSubjectUtil._CLASSTEACHER).toString();
		}
		if(mapvale.get(CourseSubjectUtil._STARTTIME)==null){startDate="";}else{
			startDate =mapvale.get(CourseSubjectUtil._STARTTIME).toString();
		}
		if(mapvale.get(CourseSubjectUtil._ENDTIME)==null){endDate="";}else{
			endDate =mapvale.get(CourseSubjectUtil._ENDTIME).toString();
		}
		
		Date endDatte=null;
		Date startDatte =null;
		if("".equals(startDate)||"".equals(endDate)){
			throw new ClientException("开始时间不能为空");
		}
		endDatte = new Date(Long.parseLong(endDate));
		startDatte = new Date(Long.parseLong(startDate));
		String mdString = format_m_d.format(startDatte);
		// Each page shows 7 days by 6 rows, so a cell index is page*42 + (row-1)*7 + (weekday-1).
		int viewpage = getViewPageNumberFromDay(mdString);
		int line=1;
		int week = DateUtil.dayForWeek(format_ymd.format(startDatte));//周几 从1开始
		// Example: page 1, weekday 3, row 1 gives 44; if 44 is taken, row 2 gives 51, then 58, and
		// so on, because the row count has no upper limit here.
		int mapIndex = viewpage*42+0+(week-1);

		// pageviewGridViewData and pageviewGridMap are not created in this class, and only the
		// first is checked before use.
		if(pageviewGridViewData==null){
			throw new ClientException("pageviewGridViewData异常");
		}
		if(pageviewGridViewData.get(mapIndex)!=null){
			line++;
			mapIndex =  viewpage*42+(line-1)*7+(week-1);
			
			while(pageviewGridViewData.get(mapIndex)!=null){
				line++;
				mapIndex =  viewpage*42+(line-1)*7+(week-1);
			}	
			// Cell text is the course, the room and the time range on three lines; the raw record
			// is kept under the same index, as a string key, for later lookup.
			pageviewGridViewData.put(mapIndex, courseName+"\n"+lessonRoom+"\n"+format_md.format(startDatte)+"-"+format_md.format(endDatte));
			pageviewGridMap.put(mapIndex+"", mapvale);
		}else{
			pageviewGridViewData.put(mapIndex, courseName+"\n"+lessonRoom+"\n"+format_md.format(startDatte)+"-"+format_md.format(endDatte));
			pageviewGridMap.put(mapIndex+"", mapvale);
		}
     
		// Prints page, row, column, index, course and start time for tracing.
		System.out.println(viewpage+"  "+line+"   "+(week-1)+"   "+mapIndex+"   "+courseName +"    "+format_ymdhms.format(startDatte)+"  "+mdString);
	}
	
	
	
	/**
	 * 返回查询得到的id对应的ViewPage编号
	 * @param day
	 * @return
	 */
	public static int getViewPageNumberFromDay(String day){
		// Needs the day string built by getSourseTwoDayTitle, otherwise it throws
		// IllegalStateException.
		int number = 0;
		if(mouth_and_day_strString==null||mouth_and_day_strString.length()<1){
			throw new IllegalStateException("初始化查询日期失败!");
		}
		
		// The day's position in the list divided by 7 gives its page, so position 9 is page 1; a
		// day not in the list yields page 0.
		String []splitStrings=  mouth_and_day_strString.toString().split("#");
		for (int i = 0; i < splitStrings.length; i++) {
			if(day.equals(splitStrings[i])){
				number=i/7;
				break;
			}
		}
		return number;
	}
	
	
	/**根据date时间 判断讲属于哪一行数据   
	 * @param day
	 */
	public static int getLineNumberFromDay(Date day){
		int i=1;
		// Maps the start hour (0-23) to one of six slots: before 10 is 1, then one slot per two
		// hours (10-11 is 2, 12-13 is 3, 14-15 is 4, 16-17 is 5), and 18 or later is 6; for
		// example, 13:45 gives 3.
		String f_dString = format_hour.format(day);
		int daynumber = Integer.parseInt(f_dString);						//当前传入时间
		if(daynumber>=10){
        	if(daynumber>=10&&daynumber<12){
        		i=2; 
        	}
        	else if(daynumber>=12&&daynumber<14){
        		i=3;
        	}
        	else if(daynumber>=14&&daynumber<16){
        		i=4;
        	}
        	else if(daynumber>=16&&daynumber<18){
        		i=5;
        	}
        	else if(daynumber>=18){
        		i=6;
        	}
        }
		return i;
	}
		
}
