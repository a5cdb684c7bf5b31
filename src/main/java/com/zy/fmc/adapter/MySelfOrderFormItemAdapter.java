/*
 * Renders a list of order maps as rows: each row shows the order number, a payment-status label,
 * the order time, a course count with the amount, optional student, adviser and recommender names,
 * and one nested child view per course in the map's orderItemDTOList. The adapter holds the
 * caller's list by reference, and deleteData and refreshData both trigger a rebind. Rows are
 * recycled through a ViewHolder kept in the row's tag, so getView sets the texts, visibilities and
 * child views again on each bind. The pay, delete and discount buttons carry the row's map as
 * their tag and pass it with an action code to the ShoppingOrderCaozuoListener, if one is set.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.util.AppUtil;
import com.zy.fmc.util.DateUtil;
import com.zy2.fmc.R;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class MySelfOrderFormItemAdapter extends BaseAdapter {

	/**
	 * May be called at any time: the click handlers read this field when the tap happens, not when
	 * the row was bound, so a listener set after rows appear still receives taps.
	 */
	public void setShoppingOrderCaozuoListener(ShoppingOrderCaozuoListener shoppingOrderCaozuoListener) {
		this.shoppingOrderCaozuoListener = shoppingOrderCaozuoListener;
	}

	/**
	 * Null until set; while it is null, taps on pay, delete and discount do nothing.
	 */
	private ShoppingOrderCaozuoListener shoppingOrderCaozuoListener;
	/**
	 * The caller's own list, used directly: removals here change it, and the caller's own changes
	 * appear after refreshData.
	 */
	private List<Map<String, Object>> list;
	private Context context;
	private LayoutInflater mInflater;

	public MySelfOrderFormItemAdapter(Context _context,
			List<Map<String, Object>> list) {
		this.context = _context;
		this.list = list;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * List.remove(Object) drops the first element equal to map, and Map equality compares entries,
	 * so an equal copy also matches. If nothing matches, the list stays the same but the view is
	 * still refreshed.
	 */
	public void deleteData(Map map) {
		list.remove(map);
		this.notifyDataSetChanged();
	}

	/**
	 * For callers that changed the shared list themselves; without this call the ListView keeps
	 * showing the old rows.
	 */
	public void refreshData() {
		this.notifyDataSetChanged();
	}

	/**
	 * Holds the row's views, found once at inflation, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private TextView myself_order_form_tv_number;
		private TextView myself_order_form_tv_type;
		private TextView myself_order_form_tv_time;
		private TextView myself_order_form_tv_menuy;
		// 折扣按钮
		private TextView myself_order_form_button_discount;
		private LinearLayout myself_order_form_content_linerlayout;
		private Button myself_order_form_button_zixun;
		private Button myself_order_form_button_delete_order;
		private Button myself_order_form_button_pay;


		private TextView myself_order_form_tv_stuname;//学生
		private TextView myself_order_commend_name;//顾问
		private TextView myself_order_commend_number;//推荐人
		private LinearLayout myself_order_commend_lin;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A non-null convertView was inflated by this method earlier and carries its ViewHolder as
		// its tag.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.myself_orderform_item, null);
			viewHolder.myself_order_form_tv_number = (TextView) convertView
					.findViewById(R.id.myself_order_form_tv_number);

			viewHolder.myself_order_form_tv_type = (TextView) convertView
					.findViewById(R.id.myself_order_form_tv_type);

			viewHolder.myself_order_form_tv_time = (TextView) convertView
					.findViewById(R.id.myself_order_form_tv_time_2);

			viewHolder.myself_order_form_tv_menuy = (TextView) convertView
					.findViewById(R.id.myself_order_form_tv_menuy);

			viewHolder.myself_order_form_button_discount = (TextView) convertView
					.findViewById(R.id.myself_order_form_button_discount);
			viewHolder.myself_order_form_content_linerlayout = (LinearLayout) convertView
					.findViewById(R.id.myself_order_form_content_linerlayout);
			viewHolder.myself_order_form_button_zixun = (Button) convertView
					.findViewById(R.id.myself_order_form_button_zixun);
			viewHolder.myself_order_form_button_delete_order = (Button) convertView
					.findViewById(R.id.myself_order_form_button_delete_order);
			viewHolder.myself_order_form_button_pay = (Button) convertView
					.findViewById(R.id.myself_order_form_button_pay);

			viewHolder.myself_order_form_tv_stuname = (TextView) convertView
					.findViewById(R.id.myself_order_form_tv_stuname);
			viewHolder.myself_order_commend_name = (TextView) convertView
					.findViewById(R.id.myself_order_commend_name);
			viewHolder.myself_order_commend_number = (TextView) convertView
					.findViewById(R.id.myself_order_commend_number);
			viewHolder.myself_order_commend_lin = (LinearLayout) convertView
					.findViewById(R.id.myself_order_commend_lin);

			convertView.setTag(viewHolder);
		}

		Map entity = list.get(position);

		// Each element describes one course; its size gives the course count shown below, and the
		// loop adds one child view per element.
		List<Map<String, Object>> orderItemMap = (List<Map<String, Object>>) entity
				.get("orderItemDTOList");


		// Concatenating with an empty string turns a missing orderNo into the text null instead of
		// throwing.
		String orderNo =""+ entity.get("orderNo");
		viewHolder.myself_order_form_tv_number.setText("订单编号:" + orderNo);
		// payStatusText also sets the label's colour as a side effect, so it must be given the
		// same TextView whose text it returns.
		viewHolder.myself_order_form_tv_type.setText(payStatusText(entity.get("paymentStatus") + "", viewHolder.myself_order_form_tv_type));
		// orderDate is read as epoch milliseconds through its string form, so either a number or a
		// numeric string works.
		viewHolder.myself_order_form_tv_time.setText("下单时间:" + DateUtil.format_Y_MM_DD_HH_SS.format(new Date(new Long(entity.get("orderDate").toString()))));

		// Adding an empty string turns a missing status into the text null, which takes the unpaid
		// wording. Example: status 1, three items and orderAmount 99 give 共3课程,已付:99; status 0
		// gives 共3课程,应付:99.
		if("1".equals(entity.get("paymentStatus")+"")) {
			viewHolder.myself_order_form_tv_menuy.setText("共"+orderItemMap.size()+"课程,已付:" +  entity.get("orderAmount"));
		}else{
			viewHolder.myself_order_form_tv_menuy.setText("共"+orderItemMap.size()+"课程,应付:" +  entity.get("orderAmount"));
		}


		// Server fields may come as null or as the string "null", so both are skipped. When
		// skipped, the student name is cleared.
		if(entity.get("studentName")!=null && !"null".equals(entity.get("studentName").toString())) {
			viewHolder.myself_order_form_tv_stuname.setText(entity.get("studentName").toString());//学生
		} else {
			viewHolder.myself_order_form_tv_stuname.setText("");
		}
		// The adviser/recommender block is shown only if at least one of the two has a value. Like
		// the student name, a skipped field is cleared.
		boolean isVisibleCom_lin = false;
		if(entity.get("adviser")!=null && !"null".equals(entity.get("adviser").toString())) {
			viewHolder.myself_order_commend_name.setText(entity.get("adviser").toString());
			isVisibleCom_lin = true;
		} else {
			viewHolder.myself_order_commend_name.setText("");
		}
		if(entity.get("recommender")!=null && !"null".equals(entity.get("recommender").toString())){
			viewHolder.myself_order_commend_number.setText(entity.get("recommender").toString());
			isVisibleCom_lin = true;

		} else {
			viewHolder.myself_order_commend_number.setText("");
		}
		if(!isVisibleCom_lin){
			viewHolder.myself_order_commend_lin.setVisibility(View.GONE);
		}else {
			viewHolder.myself_order_commend_lin.setVisibility(View.VISIBLE);
		}




		// A recycled row still holds the previous order's course views; without clearing them,
		// courses from both orders would pile up.
		viewHolder.myself_order_form_content_linerlayout.removeAllViews();

		int pindex = 0;
		// Each course gets a freshly inflated child, so nothing from older binds carries over into
		// it.
		for (Map<String, Object> orderItem : orderItemMap) {
			View viewItem = this.mInflater.inflate(
					R.layout.myself_order_form_item, null);

			TextView course_item_name = (TextView) viewItem
					.findViewById(R.id.myself_order_form_item_name);

			TextView course_item_price = (TextView) viewItem
					.findViewById(R.id.myself_order_form_item_price);

			TextView course_item_xiaoqu = (TextView) viewItem
					.findViewById(R.id.myself_order_form_item_xiaoqu);

			ImageView course_item_imgurl = (ImageView) viewItem
					.findViewById(R.id.myself_order_form_item_imgurl);

			// courseName, price and trainingCenterName are shown through toString, so a numeric
			// price shows in its plain string form.
			course_item_name.setText(orderItem.get("courseName").toString());
			course_item_price.setText(orderItem.get("price").toString());
			course_item_xiaoqu.setText(orderItem.get("trainingCenterName")
					.toString());

			 

			// pindex picks the picture by position in the order, not by course: indexes 0 to 10
			// map to elective_course_1 to elective_course_11. From the twelfth course on, no image
			// is set, so the child keeps whatever image the item layout defines.
			if (pindex == 0) {
				course_item_imgurl
						.setImageResource(R.drawable.elective_course_1);
			} else if (pindex == 1) {
				course_item_imgurl
						.setImageResource(R.drawable.elective_course_2);
			} else if (pindex == 2) {
				course_item_imgurl
						.setImageResource(R.drawable.elective_course_3);
			} else if (pindex == 3) {
				course_item_imgurl
						.setImageResource(R.drawable.elective_course_4);
			} else if (pindex == 4) {
				course_item_imgurl
						.setImageResource(R.drawable.elective_course_5);
			} else if (pindex == 5) {
				course_item_imgurl
						.setImageResource(R.drawable.elective_course_6);
			} else if (pindex == 6) {
				course_item_imgurl
						.setImageResource(R.drawable.elective_course_7);
			} else if (pindex == 7) {
				course_item_imgurl
						.setImageResource(R.drawable.elective_course_8);
			} else if (pindex == 8) {
				course_item_imgurl
						.setImageResource(R.drawable.elective_course_9);
			} else if (pindex == 9) {
				course_item_imgurl
						.setImageResource(R.drawable.elective_course_10);
			} else if (pindex == 10) {
				course_item_imgurl
						.setImageResource(R.drawable.elective_course_11);
			}
			

			pindex++;
			viewHolder.myself_order_form_content_linerlayout.addView(viewItem);
		}

		// Replaced on every bind; it calls AppUtil.gotoPaymentZiXun with the adapter's context and
		// does not use the row's data.
		viewHolder.myself_order_form_button_zixun
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppUtil.gotoPaymentZiXun(context);
					}
				});
		// 删除
		viewHolder.myself_order_form_button_delete_order.setTag(entity);
		// The handler reads the map from the button's tag at tap time. Because the tag is reset on
		// every bind, a recycled row always reports the order it currently shows. The action code
		// is 2, for delete.
		viewHolder.myself_order_form_button_delete_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getTag() instanceof Map && shoppingOrderCaozuoListener!=null){
					shoppingOrderCaozuoListener.onShoppingOrderCaozuo((Map)v.getTag(),2);
				}
			}
		});
		// 支付
		viewHolder.myself_order_form_button_pay.setTag(entity);
		// Same pattern as delete, with action code 1.
		viewHolder.myself_order_form_button_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getTag() instanceof Map && shoppingOrderCaozuoListener!=null){
					shoppingOrderCaozuoListener.onShoppingOrderCaozuo((Map)v.getTag(),1);
				}
			}
		});

		// 优惠
		viewHolder.myself_order_form_button_discount.setTag(entity);
		// Action code 3. This button is never hidden, whatever the payment status.
		viewHolder.myself_order_form_button_discount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getTag() instanceof Map && shoppingOrderCaozuoListener!=null){
					shoppingOrderCaozuoListener.onShoppingOrderCaozuo((Map)v.getTag(),3);
				}
			}
		});
		// Paid orders hide delete and pay with INVISIBLE, which keeps their space so the row
		// layout does not shift. Here the status is read with toString, so every order map must
		// contain paymentStatus.
		if(entity.get("paymentStatus").toString().equals("1")){
			viewHolder.myself_order_form_button_delete_order.setVisibility(View.INVISIBLE);
			viewHolder.myself_order_form_button_pay.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.myself_order_form_button_delete_order.setVisibility(View.VISIBLE);
			viewHolder.myself_order_form_button_pay.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Maps status 1 to the paid label in blue and 0 to the pending label in grey. Any other value
	 * returns an empty string and leaves the text colour as it was.
	 */
	private String payStatusText(String sy, TextView tv) {
		String text = "";
		if (sy.equals("1")) {
			tv.setTextColor(Color.parseColor("#3b95e8"));
			text = "已支付订单";
		} else if (sy.equals("0")) {
			// grycolor
			tv.setTextColor(Color.parseColor("#575757"));
			text = "待支付订单";
		}

		return text;
	}




	/**
	 * Receives the order map bound to the tapped row and an action code.
	 */
	public interface ShoppingOrderCaozuoListener {
		/**
		 * 修改订单
		 *
		 * @param map 订单
		 * @param action 1 支付, 2 删除, 3 优惠
		 */
		void onShoppingOrderCaozuo(Map<String, Object> map, int action);


	}

}
