/*
 * Lists campuses from maps holding schoolAreaName and schoolAreaAddr, with one row per map showing
 * the name above the address. The list passed to the constructor is kept by reference and must not
 * be null, since getCount calls size on it. insertData appends and redraws, while edits made
 * through getData need refreshData to appear.
 */
package com.zy.fmc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

/**
 * 切换校区
 *
 */

public class SwitchCampusAdapter extends BaseAdapter{
	   
		private List<Map> list;
	    private LayoutInflater mInflater;
	    private Activity activity;  
	    
	    public static String ItemKey_row1="row_1";
	    public static String ItemKey_row2="row_2";

	    public SwitchCampusAdapter(Activity activity,List<Map> list){  
	        this.activity=activity;  
	        this.list=list;  
	        // activity.LAYOUT_INFLATER_SERVICE reads the static Context constant through the
	        // instance.
	        mInflater=(LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);  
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
	    
	    /**
	     * Returns the adapter's own list, not a copy.
	     */
	    public List<Map> getData(){
	        return list;
	    }
	
	    public void insertData(Map map){
	        // Inserting at index size() appends the map to the end of the list.
	        list.add(list.size(),map);
	        this.notifyDataSetChanged();
	    }
	    
	    public void refreshData(){
	        this.notifyDataSetChanged();
	    }
	
	    public class ViewHolder{
	    	TextView switch_campus_school;
	        TextView switch_campus_address;
	    }
	    
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder viewHolder;
	        
	        if(convertView !=null){
	        	viewHolder = (ViewHolder) convertView.getTag();
	        }else{
	        	viewHolder=new ViewHolder();
	            convertView=mInflater.inflate(R.layout.switch_campus_listitem, null);
	            viewHolder.switch_campus_school = (TextView)convertView.findViewById(R.id.switch_campus_school);
	            viewHolder.switch_campus_address = (TextView)convertView.findViewById(R.id.switch_campus_address);
	            convertView.setTag(viewHolder);
	        }
	        
	        
	        Map entity = list.get(position);
	        // Both keys must be present in every map, because a missing one makes toString throw.
	        viewHolder.switch_campus_school.setText(entity.get("schoolAreaName").toString());
           	viewHolder.switch_campus_address.setText(entity.get("schoolAreaAddr").toString());
	        
	        return convertView;
	    }
}
