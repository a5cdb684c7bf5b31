/*
 * Turns server responses into bean objects and lists. Most methods read one fixed key from
 * ro.getDataMap() and hand the value to JsonUtil for bean mapping. Some then build nested lists
 * themselves (children, images, likes, replies, members, PDFs, topics) and set them on the parent
 * bean. Errors inside the try blocks are printed and swallowed, and the method returns whatever it
 * had built by then: usually null, a partly filled parent bean, a partial or empty list, or an
 * empty MyChildInfo. A few methods cast before their try, so a wrongly typed value reaches the
 * caller as an exception.
 */
package cn.com.do1.zxjy.util;

import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.zxjy.bean.AdtopicInfo;
import cn.com.do1.zxjy.bean.Advert;
import cn.com.do1.zxjy.bean.Arrangement;
import cn.com.do1.zxjy.bean.ArticleInfo;
import cn.com.do1.zxjy.bean.ChildList;
import cn.com.do1.zxjy.bean.ColumnsRecommendInfo;
import cn.com.do1.zxjy.bean.Gadgets;
import cn.com.do1.zxjy.bean.GroupInformationInfo;
import cn.com.do1.zxjy.bean.HadAddTopicInfo;
import cn.com.do1.zxjy.bean.HadConcernColumn;
import cn.com.do1.zxjy.bean.ImgList;
import cn.com.do1.zxjy.bean.InformationInfo;
import cn.com.do1.zxjy.bean.LikeUserList;
import cn.com.do1.zxjy.bean.MailDetailsParentInfo;
import cn.com.do1.zxjy.bean.MasterVO;
import cn.com.do1.zxjy.bean.MemberListInfo;
import cn.com.do1.zxjy.bean.MessageTipsInfo;
import cn.com.do1.zxjy.bean.MyChildInfo;
import cn.com.do1.zxjy.bean.NearArrangementInfo;
import cn.com.do1.zxjy.bean.NowTopicInfo;
import cn.com.do1.zxjy.bean.PageData;
import cn.com.do1.zxjy.bean.PdfUrlList;
import cn.com.do1.zxjy.bean.PostsVO;
import cn.com.do1.zxjy.bean.ReplyList;
import cn.com.do1.zxjy.bean.TopicList;
import cn.com.do1.zxjy.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserUtil {

	/**
	 * 消息提示列表
	 * 
	 * @param ro
	 * @return
	 */
	public static List<MessageTipsInfo> parseMessageTipsList(ResultObject ro) {
		// The result starts as null, so an absent "list" key makes get return null. The toString
		// call then throws, the catch swallows it, and the method returns null, not an empty list.
		// Callers must check for null.
		List<MessageTipsInfo> mlistData = null;
		try {
			// The stored value is turned into JSON text with toString and passed to the String
			// overload. Other methods in this class pass a JSONArray directly.
			mlistData = JsonUtil.jsonArray2Beans(ro.getDataMap().get("list").toString(), MessageTipsInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlistData;
	}

	/**
	 * 资讯文章列表
	 * 
	 * @param ro
	 * @return
	 */
	public static List<InformationInfo> parseArticleList(ResultObject ro) {
		List<InformationInfo> mlistData = null;
		try {
			// The same null-on-failure rule applies. Only the key differs: "articleList".
			mlistData = JsonUtil.jsonArray2Beans(ro.getDataMap().get("articleList").toString(), InformationInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlistData;
	}

	/**
	 * 栏目推荐列表
	 * 
	 * @param ro
	 * @return
	 */
	public static List<ColumnsRecommendInfo> parseColumnList(ResultObject ro) {
		List<ColumnsRecommendInfo> mlistData = null;
		try {
			// The same null-on-failure rule applies, here with the key "informationList".
			mlistData = JsonUtil.jsonArray2Beans(ro.getDataMap().get("informationList").toString(),
					ColumnsRecommendInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlistData;
	}

	/**
	 * 得到广告list集合
	 * 
	 * @param ro
	 * @return
	 */
	public static List<Advert> parseAdvertList(ResultObject ro) {
		List<Advert> mlistData = null;
		try {
			// "pageData" is the key shared by the advert, gadget and topic parsers. parseMasterBox
			// reads the same key but casts it to a JSONObject.
			mlistData = JsonUtil.jsonArray2Beans(ro.getDataMap().get("pageData").toString(), Advert.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlistData;
	}

	/**
	 * 家长生活功能List数据 得到Gadgets的list集合
	 * 
	 * @param ro
	 * @return
	 */
	public static List<Gadgets> parseFwGadgetsList(ResultObject ro) {
		// The list starts empty, not null. A failure therefore returns an empty list, or one
		// holding whatever was added before the exception.
		List<Gadgets> mlistData = new ArrayList<>();
		try {
			List<Gadgets> mAllDatas = JsonUtil.jsonArray2Beans(ro.getDataMap().get("pageData").toString(),
					Gadgets.class);
			for (Gadgets gadgets : mAllDatas) {
				String category = gadgets.getCategory();
				// Keeps only entries whose category is exactly "1", and the null check skips
				// entries with no category. For categories ["1","2",null,"1"] the result holds the
				// first and fourth entries.
				if (category != null && category.equals("1")) {
					mlistData.add(gadgets);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlistData;
	}

	/**
	 * 家长学习功能List数据 得到Gadgets的list集合
	 * 
	 * @param ro
	 * @return
	 */
	public static List<Gadgets> parseStudyGadgetsList(ResultObject ro) {
		List<Gadgets> mlistData = new ArrayList<>();
		try {
			List<Gadgets> mAllDatas = JsonUtil.jsonArray2Beans(ro.getDataMap().get("pageData").toString(),
					Gadgets.class);
			for (Gadgets gadgets : mAllDatas) {
				String category = gadgets.getCategory();
				// This is the same filter as parseFwGadgetsList, but it keeps category "2". Each
				// method parses the whole "pageData" array on its own.
				if (category != null && category.equals("2")) {
					mlistData.add(gadgets);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlistData;
	}

	/**
	 * 现在的话题
	 * 
	 * @param ro
	 * @return
	 */
	public static List<NowTopicInfo> parseNowTopic(ResultObject ro) {
		List<NowTopicInfo> mlistData = null;
		try {
			mlistData = JsonUtil.jsonArray2Beans(ro.getDataMap().get("pageData").toString(), NowTopicInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlistData;
	}

	/**
	 * 我参与的话题
	 * 
	 * @param ro
	 * @return
	 */
	public static List<HadAddTopicInfo> parseMyJoinTopic(ResultObject ro) {
		List<HadAddTopicInfo> mlistData = null;
		try {
			mlistData = JsonUtil.jsonArray2Beans(ro.getDataMap().get("pageData").toString(), HadAddTopicInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlistData;
	}

	/**
	 * 推荐话题
	 * 
	 * @param ro
	 * @return
	 */
	public static List<AdtopicInfo> parseRecommendTopic(ResultObject ro) {
		List<AdtopicInfo> mlistData = null;
		try {
			mlistData = JsonUtil.jsonArray2Beans(ro.getDataMap().get("pageData").toString(), AdtopicInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlistData;
	}

	/**
	 * 解析userInfo
	 * 
	 * @param ro
	 * @return
	 */
	public static UserInfo parseUserInfo(ResultObject ro) {
		UserInfo userInfo = null;
		try {
			// The cast throws ClassCastException if "userInfo" is not a JSONObject. The catch
			// handles it and the method returns null.
			JSONObject resJsonObject = (JSONObject) ro.getDataMap().get("userInfo");
			userInfo = JsonUtil.json2Bean(resJsonObject, UserInfo.class);

			// getJSONArray throws JSONException when "childList" is absent or not an array.
			// userInfo already exists at that point, so it is returned without a child list.
			JSONArray resultsJson = resJsonObject.getJSONArray("childList");
			List<ChildList> pdList = new ArrayList<ChildList>();
			// Each element is mapped on its own into a ChildList, and the results keep the array
			// order.
			for (int i = 0; i < resultsJson.length(); i++) {
				JSONObject tmpJson2 = resultsJson.getJSONObject(i);
				ChildList pageData = JsonUtil.json2Bean(tmpJson2, ChildList.class);
				pdList.add(pageData);
			}
			userInfo.setChildList(pdList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * 得到占位数据
	 * 
	 * @param resultData
	 * @return
	 */
	public static List<NearArrangementInfo> parseArrangements(String resultData) {
		List<NearArrangementInfo> nearArrList = null;
		try {
			// This method parses raw response text, not a ResultObject. Invalid JSON throws here,
			// before the list exists, so the method returns null.
			JSONObject arrJson = new JSONObject(resultData);
			// optJSONArray returns null when "data" is absent. The list is created on the next
			// line, so the length call then throws and the method returns that empty list, not
			// null.
			JSONArray jsonArr = arrJson.optJSONArray("data");
			nearArrList = new ArrayList<>();
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject itemJson = jsonArr.getJSONObject(i);
				NearArrangementInfo nearArrInfo = JsonUtil.json2Bean(itemJson, NearArrangementInfo.class);

				// Every item must carry an "arrangementList" array. If one lacks it, the method
				// returns only the items added before it.
				List<Arrangement> arrList = JsonUtil.jsonArray2Beans(itemJson.getJSONArray("arrangementList"),
						Arrangement.class);
				nearArrInfo.setArrangementList(arrList);

				nearArrList.add(nearArrInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return nearArrList;
	}

	/**
	 * 解析动态详细
	 * 
	 * @param ro
	 * @return
	 */
	public static PostsVO parsePostsDetail(ResultObject ro) {
		PostsVO  postsVO=null;
		try {
			Map<String, Object> dataMap = ro.getDataMap();
			// "imgList" and "likeUserList" are both required. If either is missing, postsVO is
			// still returned with only the fields set up to that point.
			JSONObject jsonPostsVO = ((JSONObject) dataMap.get("postsVO"));
			postsVO = JsonUtil.json2Bean(jsonPostsVO, PostsVO.class);
			List<ImgList> imgList = JsonUtil.jsonArray2Beans(jsonPostsVO.getJSONArray("imgList"), ImgList.class);
			postsVO.setImgList(imgList);
	
			List<LikeUserList> likeUserList = JsonUtil.jsonArray2Beans(jsonPostsVO.getJSONArray("likeUserList"),
					LikeUserList.class);
			postsVO.setLike(likeUserList);
	
			// "pageData" is optional. When it is absent, the comment list is never set on postsVO;
			// the images and likes are still kept.
			Object objPage = dataMap.get("pageData");
			if (objPage != null) {
				JSONArray resultsJson = (JSONArray) objPage;
				List<PageData> pdList = new ArrayList<PageData>();
				for (int i = 0; i < resultsJson.length(); i++) {
					JSONObject tmpJson2 = resultsJson.getJSONObject(i);
					PageData pageData = JsonUtil.json2Bean(tmpJson2, PageData.class);
	
					// Each comment entry must have its own "replyList" array. If one is missing,
					// the loop stops, the comments parsed so far are dropped, and postsVO keeps
					// only its images and likes.
					List<ReplyList> replyList = JsonUtil.jsonArray2Beans(tmpJson2.getJSONArray("replyList"), ReplyList.class);
					pageData.setReplyList(replyList);
					pdList.add(pageData);
				}
	
				postsVO.setPdList(pdList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return postsVO;
	}

	/**
	 * 已经关注栏目
	 * 
	 * @param ro
	 * @return
	 */
	public static List<HadConcernColumn> parseHadConcernList(ResultObject ro) {
		List<HadConcernColumn> listData = null;
		// This reads "dataPage", not "pageData". The cast runs before the try, so a value that is
		// not a JSONArray throws to the caller instead of being caught.
		JSONArray resultsJson = (JSONArray) ro.getDataMap().get("dataPage");
		try {
			listData = JsonUtil.jsonArray2Beans(resultsJson, HadConcernColumn.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return listData;
	}

	/**
	 * 群聊信息
	 * 
	 * @param ro
	 * @return
	 */
	public static GroupInformationInfo parseGroupInfo(ResultObject ro) {
		// The cast runs before the try, as in parseHadConcernList. A missing "memberList" leaves
		// info returned without members.
		JSONObject resultsJson = (JSONObject) ro.getDataMap().get("groupInfo");
		GroupInformationInfo info = null;
		try {
			info = JsonUtil.json2Bean(resultsJson, GroupInformationInfo.class);

			List<MemberListInfo> memberList = JsonUtil.jsonArray2Beans(resultsJson.getJSONArray("memberList"),
					MemberListInfo.class);
			info.setMemberList(memberList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 资讯详情
	 * 
	 * @param ro
	 * @return
	 */
	public static ArticleInfo parseArticleInfo(ResultObject ro) {
		JSONObject resultsJson = (JSONObject) ro.getDataMap().get("article");
		ArticleInfo articleInfo = null;
		try {
			articleInfo = JsonUtil.json2Bean(resultsJson, ArticleInfo.class);

			// "pdfList" is read before "topicList". If "pdfList" is missing, both lists stay unset
			// on the returned article.
			List<PdfUrlList> pdfUrlList = JsonUtil.jsonArray2Beans(resultsJson.getJSONArray("pdfList"), PdfUrlList.class);
			articleInfo.setPdfUrlList(pdfUrlList);

			List<TopicList> topicList = JsonUtil.jsonArray2Beans(resultsJson.getJSONArray("topicList"), TopicList.class);
			articleInfo.setTopicList(topicList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return articleInfo;
	}

	/**
	 * 辅导宝群聊
	 * 
	 * @param ro
	 * @return
	 */
	public static List<MasterVO.MasterVOItem> parseMasterList(ResultObject ro) {
		// The cast runs before the try, so only the bean mapping is covered by the catch.
		JSONArray resultsJson = (JSONArray) ro.getDataMap().get("master");
		List<MasterVO.MasterVOItem> list = null;
		try {
			list = JsonUtil.jsonArray2Beans(resultsJson, MasterVO.MasterVOItem.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 辅导宝群聊信息
	 * 
	 * @param ro
	 * @return
	 */
	public static MailDetailsParentInfo parseMasterBox(ResultObject ro) {
		// Here "pageData" is expected to be a single JSONObject, unlike the array read under the
		// same key elsewhere. The cast runs outside the try.
		JSONObject resultsJson = (JSONObject) ro.getDataMap().get("pageData");
		MailDetailsParentInfo info = null;
		try {
			info = JsonUtil.json2Bean(resultsJson, MailDetailsParentInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	/**
	 * 从Map中解析孩子信息
	 * @param dataMap
	 */
	public static MyChildInfo parseChildFromMap(Map<String, String> dataMap) {
		// The result is never null. Any key that is absent, or whose value is the literal text
		// "null", leaves its field unset. A null dataMap throws inside the try and yields an empty
		// instance.
		MyChildInfo myChildInfo = new MyChildInfo();
		try {
			// 年级信息
			if (!(dataMap.get("gradeName") == null) && !"null".equals(dataMap.get("gradeName").toString())) {
				myChildInfo.setGradeName(dataMap.get("gradeName").toString());
			}
			// 上课地点(校区)
			if (!(dataMap.get("schoolName") == null) && !"null".equals(dataMap.get("schoolName").toString())) {
				myChildInfo.setTrainingCenterName(dataMap.get("schoolName").toString());
			}

			// 主电话
			if (!(dataMap.get("mainPhone") == null) && !"null".equals(dataMap.get("mainPhone").toString())) {
				myChildInfo.setMainPhoneNum(dataMap.get("mainPhone").toString());
			}
			// 账户用户ID
			if (!(dataMap.get("accUserID") == null) && !"null".equals(dataMap.get("accUserID").toString())) {
				myChildInfo.setAccUserID(dataMap.get("accUserID").toString());
			}
			// 辅助手机号
			if (!(dataMap.get("slavePhone") == null) && !"null".equals(dataMap.get("slavePhone").toString())) {
				myChildInfo.setSlavePhone(dataMap.get("slavePhone").toString());
			}
			// 全名
			if (!(dataMap.get("name") == null) && !"null".equals(dataMap.get("name").toString())) {
				myChildInfo.setFullName(dataMap.get("name").toString());
			}
			// 成员ID
			if (!(dataMap.get("memberId") == null) && !"null".equals(dataMap.get("memberId").toString())) {
				myChildInfo.setMemberID(dataMap.get("memberId").toString());
			}
			// clientId
			if (!(dataMap.get("clientId") == null) && !"null".equals(dataMap.get("clientId").toString())) {
				myChildInfo.setClientId(dataMap.get("clientId").toString());
			}
			// 关联ID
			if (!(dataMap.get("parentMemberID") == null)
					&& !"null".equals(dataMap.get("parentMemberID").toString())) {
				myChildInfo.setParentMemberID(dataMap.get("parentMemberID").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myChildInfo;
	}
}
