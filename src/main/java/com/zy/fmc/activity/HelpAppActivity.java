/*
 * Shows a fixed help list with one question group holding one answer child, built in onCreate.
 * Every group is expanded, and the title bar's back control closes the screen.
 */
package com.zy.fmc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.adapter.HelpShowViewDetialAdapter;
import com.zy.fmc.adapter.entity.ExpanedChild;
import com.zy.fmc.adapter.entity.ExpanedGroup;
import com.zy2.fmc.R;

import java.util.ArrayList;

public class HelpAppActivity extends BaseActivity{
	private LinearLayout title_image_back;
	private FrameLayout title_next_textview_framelayout;
	private TextView title_text;
	private ExpandableListView expandableListView;
	
	private HelpShowViewDetialAdapter adapter;
	private ArrayList<ArrayList<ExpanedChild>> childList;
	private ArrayList<ExpanedGroup> groupList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_help_detail_expandlistview);
		expandableListView = (ExpandableListView) this.findViewById(R.id.activity_help_view_detail_expandablelist);
		childList = new ArrayList<ArrayList<ExpanedChild>>();
		ArrayList<ExpanedChild> exChild=new ArrayList<ExpanedChild>();
		ExpanedChild ec=new ExpanedChild("dfasdfasdfasdfasdf");
		exChild.add(ec);
		// childList entry i holds the children of groupList entry i, so the two lists are filled
		// in step.
		childList.add(exChild);
		ExpanedGroup eg=new ExpanedGroup("如何查询考勤数据?");
		groupList=new ArrayList<ExpanedGroup>();
		groupList.add(eg);
		
		adapter=new HelpShowViewDetialAdapter(groupList,childList,this);
		expandableListView.setAdapter(adapter);
		// The count is read before any group opens, when it equals the number of groups, so the
		// loop expands each one.
		int count=expandableListView.getCount();
		for(int i=0;i<count;i++){
			expandableListView.expandGroup(i);
		}
		initTitleBar();
	}
	
	
	
	private void onBack(){
		onBackPressed();
	}
	
	private void initTitleBar() {
		title_image_back=(LinearLayout) findViewById(R.id.title_image_back);
		title_next_textview_framelayout=(FrameLayout) findViewById(R.id.title_next_textview_framelayout);
		// INVISIBLE rather than GONE keeps the unused right-hand control's space in the title bar.
		title_next_textview_framelayout.setVisibility(View.INVISIBLE);
		title_text=(TextView) findViewById(R.id.title_text);
		title_text.setText(this.getResources().getString(R.string.help));
		
		title_image_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Here the back control is a LinearLayout with id title_image_back, unlike the
				// FrameLayout used by the exchange screens.
				if (v.getId() == R.id.title_image_back)
					onBack();
			}
			
		});
	}
	
}
