/*
 * Builds the order payment screen in code from the Intent extras. It shows the order number,
 * buyer, content and an amount formatted to two decimals, then a list of three payment rows whose
 * chosen flag lives in each row's map. Tapping a row rewrites the flags of all rows. The pay
 * button reads the flag back through chosenPayment and switches on the row index. The PAY_
 * constants therefore depend on the order of the addPayment calls. The bank card case opens
 * KuaiQianPayWebActivity with the order number and amount in the URL.
 */
package com.zy.fmc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zy.fmc.adapter.PaymentOrderItemAdapter;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pays an order (or the orders of one cart, their numbers joined by "_"): shows what is bought
 * and the amount, lets the parent choose how to pay, and hands the payment to that service. The
 * order stays unpaid until a payment service reports it paid (WeChat answers on the
 * WXPayEntryActivity screen, the bank card page on KuaiQianPayWebActivity).
 */
public class MyShoppingPayMentOrderActivity extends BaseActivity {

	/** The bank card (99bill) payment page of an order on the main host. */
	static final String KUAIQIAN_PAY_PATH = "/api/parent_app/courseOnline/kuaiqianPay";

	/**
	 * These are row positions in payments, fixed by the order of the addPayment calls in onCreate:
	 * 0 the first row, 1 the second, 2 the third. Reordering those calls without changing these
	 * values makes pay() act on the wrong method.
	 */
	private static final int PAY_ALIPAY = 0;
	private static final int PAY_WEIXIN = 1;
	private static final int PAY_BANK = 2;

	/**
	 * One map per payment row, read by PaymentOrderItemAdapter. ItemKey_row3 holds the strings
	 * "true" or "false", not Booleans, and chosenPayment compares it with "true".
	 */
	private final List<Map<String, Object>> payments = new ArrayList<Map<String, Object>>();
	private PaymentOrderItemAdapter paymentAdapter;
	private TextView stateView;
	private String orderNo;
	private String amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserConfigManager.getInstance().addShoppingCartBuyActivites(this);
		// Missing extras are read from an empty bundle, so the gets below return null instead of
		// throwing a NullPointerException.
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		// String.valueOf turns a missing orderNo into the text "null", which is then shown and put
		// into the bank card URL.
		orderNo = String.valueOf(extras.get("orderNo"));
		Object orderAmount = extras.get("orderAmount");
		// Example: orderAmount "12.5" is parsed to 12.5 and shown as "12.50", and a missing amount
		// gives "0.00". A non-numeric value makes parseDouble throw NumberFormatException inside
		// onCreate.
		amount = orderAmount == null ? "0.00" : new DecimalFormat("0.00").format(Double.parseDouble(orderAmount.toString()));

		// Converts 12dp to pixels for the screen density, e.g. 24 px at density 2.0.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(titleBar("订单支付"));
		LinearLayout info = new LinearLayout(this);
		info.setOrientation(LinearLayout.VERTICAL);
		info.setPadding(pad, pad, pad, pad);
		info.addView(line("订单编号: " + orderNo));
		info.addView(line("购买学员: " + text(extras.get("subject"))));
		// The body separates its items with "#", and each item is put on a line of its own.
		info.addView(line("订单内容: " + text(extras.get("body")).replace("#", "\n")));
		info.addView(line("应付金额: ￥" + amount));
		stateView = line("支付状态: 未支付");
		stateView.setTextColor(Color.RED);
		info.addView(stateView);
		root.addView(info);

		addPayment("支付宝", "支付宝账户或支付宝绑定的银行卡支付", false);
		// This row starts checked, so chosenPayment returns 1 until the user taps another row.
		addPayment("微信支付", "使用微信支付, 需安装微信", true);
		addPayment("银行卡支付", "快钱支付, 支持储蓄卡和信用卡", false);
		ListView list = new ListView(this);
		paymentAdapter = new PaymentOrderItemAdapter(this, payments);
		list.setAdapter(paymentAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sets the tapped row to "true" and every other row to "false", so at most one row
				// is chosen. refreshData then redraws from these same maps.
				for (int i = 0; i < payments.size(); i++) {
					payments.get(i).put(PaymentOrderItemAdapter.ItemKey_row3, String.valueOf(i == position));
				}
				paymentAdapter.refreshData();
			}
		});
		// A height of 0 with weight 1 gives the list the space left between the order details and
		// the pay button.
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button pay = new Button(this);
		pay.setText("确认支付 ￥" + amount);
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
		root.addView(pay);
		setContentView(root);
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	private TextView line(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextColor(Color.DKGRAY);
		tv.setPadding(0, 4, 0, 4);
		return tv;
	}

	private void addPayment(String name, String reminder, boolean checked) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put(PaymentOrderItemAdapter.ItemKey_row1, name);
		item.put(PaymentOrderItemAdapter.ItemKey_row2, reminder);
		item.put(PaymentOrderItemAdapter.ItemKey_row3, String.valueOf(checked));
		payments.add(item);
	}

	/**
	 * Returns the index of the first row flagged "true". It returns -1 when none is, which pay()
	 * treats as no choice made.
	 */
	private int chosenPayment() {
		for (int i = 0; i < payments.size(); i++) {
			if ("true".equals(payments.get(i).get(PaymentOrderItemAdapter.ItemKey_row3))) {
				return i;
			}
		}
		return -1;
	}

	private void pay() {
		switch (chosenPayment()) {
		case PAY_WEIXIN:
			// When registerApp returns false, a toast says the order is unpaid and the state line
			// is set back to unpaid.
			IWXAPI api = WXAPIFactory.createWXAPI(this, Config.APP_ID);
			if (!api.registerApp(Config.APP_ID)) {
				ToastUtil.showShort(this, "未能打开微信支付, 订单未支付");
				stateView.setText("支付状态: 未支付");
			}
			break;
		case PAY_BANK:
			Intent intent = new Intent(this, KuaiQianPayWebActivity.class);
			intent.putExtra(KuaiQianPayWebActivity.PAY_URL,
					Config.APP_HOST + KUAIQIAN_PAY_PATH + "?orderNo=" + orderNo + "&orderAmount=" + amount);
			startActivity(intent);
			break;
		case PAY_ALIPAY:
			ToastUtil.showShort(this, "暂不支持支付宝支付, 请选择其他支付方式");
			break;
		// Reached on -1, when no row is flagged.
		default:
			ToastUtil.showShort(this, "请选择支付方式");
			break;
		}
	}
}
