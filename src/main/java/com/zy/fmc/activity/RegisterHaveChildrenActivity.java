/*
 * Shows the children stored under "children" in the shared registration map as a checkable list,
 * and lets the user tick only those rows not already bound to another account. Each row map keeps
 * its selection as the text "true" or "false" under ItemKey_row6. An item click flips the row's
 * checkbox through the adapter's view holder and copies its new state into that entry. The next
 * button reads those flags and goes to RegisterChildrenPrefectActivity if any row is ticked,
 * otherwise to RegisterTwoActivity.
 */
package com.zy.fmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.adapter.RegistHaveChildrenAdapter;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.util.ToastUtil;
import com.zy2.fmc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 
 * @Description: 注册界面，选择要绑定的孩子
 */
public class RegisterHaveChildrenActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Gives the anonymous item listener a reference to this activity to use as the toast context.
	 */
	private Activity self = this;

	private LinearLayout title_image_back;
	private LinearLayout title_image_next;
	private TextView title_text;
	private TextView textView2;
	private ListView regist_havechildren_listView;
	private List<Map> listmap;
	private RegistHaveChildrenAdapter regisHaveChildAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_regist_havechildren_listview);
		// Starts from an empty list so the adapter gets a non-null list when the registration map
		// has no "children" entry; the empty view is then shown.
		listmap = new ArrayList<Map>();
		initView();
		BaseActivity.registActivities.add(this);
		
	}

	private void initView() {
		title_image_back = (LinearLayout) findViewById(R.id.title_image_back);
		title_image_next = (LinearLayout) findViewById(R.id.title_image_next);
		title_text = (TextView) findViewById(R.id.title_text);
		textView2 = (TextView) findViewById(R.id.textView2);

		title_text.setText(R.string.regiter_username);
		if (UserConfigManager.getInstance().getUserregistMap().get("children") != null) {
			// The same list object held in the registration map is used, so flags written into its
			// row maps here and on clicks change those shared maps.
			listmap = (List<Map>) UserConfigManager.getInstance()
					.getUserregistMap().get("children");
			for (Map maps : listmap) {
				// Resets every row to unselected, so earlier ticks are cleared and
				// userHaveCheckChildren never calls toString on a missing flag.
				maps.put(RegistHaveChildrenAdapter.ItemKey_row6, "false");
			}
		}
		regist_havechildren_listView = (ListView) findViewById(R.id.regist_havechildren_listView);
		regisHaveChildAdapter = new RegistHaveChildrenAdapter(this, listmap);
		regist_havechildren_listView.setAdapter(regisHaveChildAdapter);
		regist_havechildren_listView.setEmptyView(findViewById(R.id.empty));

		regist_havechildren_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						 
						// The tag is the adapter's view holder; a row view without a tag ignores
						// the click.
						if (view.getTag() != null) {
							
							Object Item_7 = listmap.get(position).get(RegistHaveChildrenAdapter.ItemKey_row7);
							// A row counts as bound when row7 is present and its text is not
							// "null", so both a Java null and a "null" string mean unbound; for
							// example "12" blocks the tick and shows the toast.
							if(Item_7 != null && !"null".equals(""+Item_7)){
								ToastUtil.showShort(self, "该孩子信息已被另一账号绑定，孩子信息只能被一个账号绑定");
							}else{
								RegistHaveChildrenAdapter.HaveChildren holder = (RegistHaveChildrenAdapter.HaveChildren) view.getTag();
								CheckBox checkbox = holder.regist_children_checkBox;
								// Toggles first and then mirrors the checkbox state into the row
								// map, keeping the map in step with what is shown.
								checkbox.toggle();
								if (checkbox.isChecked()) {
									listmap.get(position).put(RegistHaveChildrenAdapter.ItemKey_row6, "true");
								} else {
									listmap.get(position).put(RegistHaveChildrenAdapter.ItemKey_row6, "false");
								}
							}
							
						}						
					}
				});

		title_image_next.setOnClickListener(this);
		title_image_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_image_back) {
			this.onBackPressed();
		} else if (v.getId() == R.id.title_image_next) {
			boolean flag = userHaveCheckChildren();
			if(flag){
				startActivity_ToClass(RegisterChildrenPrefectActivity.class, null);
			}else{
				startActivity_ToClass(RegisterTwoActivity.class, null);	
			}
		}
	}
	private boolean userHaveCheckChildren(){
		boolean flag = false;
		// Stops at the first row flagged "true"; an empty list returns false, which leads to the
		// manual child form.
		for(Map m : listmap){
			if (m.get(RegistHaveChildrenAdapter.ItemKey_row6).toString().equals("true")) {  
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	

}
