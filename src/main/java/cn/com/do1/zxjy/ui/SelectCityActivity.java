/*
 * Lets the user pick a city from a fixed grid or take the device's located city, then saves the
 * choice under "select_city" in Constants.sharedProxy. If Constants reports the city already
 * located, the cached "cur_city" is shown at once. Otherwise a "locating" label is shown and
 * location is started, and the name later arrives as a type 7 MessageUpdateEvent on the main
 * thread. After a pick, the "type" extra decides the exit path: 0 reopens MainActivity, and 1
 * posts a type 6 MessageUpdateEvent and closes. The EventBus registration and the location request
 * begun in onCreate are both released in onDestroy.
 */
package cn.com.do1.zxjy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;

import com.zy.fmc.eventPost.MessageUpdateEvent;
import com.zy.fmc.util.Config;
import com.zy.fmc.util.StringUtil;

import de.greenrobot.event.EventBus;

public class SelectCityActivity extends BaseActivity {
    private TextView locationTxt, locatingTxt;
    private GridView cityGrid;
    private CityGridAdapter mCityGridAdapter;
    /**
     * Array indexes are also grid positions and selectPos values, so reordering this array changes
     * which entry a saved city highlights.
     */
    private String[] mCityArr = new String[]{"广州", "佛山", "东莞", "深圳", "中山", "珠海", "上海", "成都"};
    /**
     * Read from the launching intent's "type" extra: 0 routes exits to MainActivity, and 1 reports
     * the pick through EventBus.
     */
    private int type = 0;
    /**
     * -1 means no cell is highlighted. initView sets it when the saved city matches an entry.
     */
    private int selectPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        initView();
        // getExtras() is null when the launching intent carries no extras at all, so callers must
        // put at least one extra.
        type = getIntent().getExtras().getInt("type", 0);
        if (Constants.getInstance().isHasLocated) {
            String curCity = Constants.sharedProxy.getString("cur_city", "");
            locationTxt.setVisibility(View.VISIBLE);
            locatingTxt.setVisibility(View.GONE);
            locationTxt.setText(curCity);
        } else {
            locatingTxt.setVisibility(View.VISIBLE);
            locationTxt.setVisibility(View.GONE);
            Constants.getInstance().startLocation();
        }
        // Registered after the views exist because the type 7 handler writes into locationTxt.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        locationTxt = (TextView) findViewById(R.id.locationTxtId);
        locatingTxt = (TextView) findViewById(R.id.locatingTxtId);
        cityGrid = (GridView) findViewById(R.id.cityGridId);
        mCityGridAdapter = new CityGridAdapter(this);
        cityGrid.setAdapter(mCityGridAdapter);
        cityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit() writes synchronously, so the saved city is on disk before skipAction
                // navigates away. Config.APP_SELECT_CITY holds the same value in memory.
                Constants.sharedProxy.putString("select_city", mCityArr[position]).commit();
                Config.APP_SELECT_CITY = mCityArr[position];
                skipAction();
            }
        });
        // The close icon and the located-city text both route through onClick below.
        ListenerHelper.bindOnCLickListener(this, R.id.shutImgId, R.id.locationTxtId);
        String selectCity = Constants.sharedProxy.getString("select_city", "");
        if (!StringUtil.isEmpty1(selectCity)) {
            for (int i = 0; i < mCityArr.length; i++) {
                String cityName = mCityArr[i];
                // Matching uses contains, so a saved "广州市" highlights "广州". Only the first
                // matching entry is used.
                if (selectCity.contains(cityName)) {
                    selectPos = i;
                    // The adapter reads selectPos during getView, so the grid must be redrawn to
                    // show the highlight.
                    mCityGridAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * A type 7 event carries the located city name in its message content and replaces the
     * locating label. Other types are ignored here.
     */
    public void onEventMainThread(MessageUpdateEvent event) {
        if (event != null && event.getType() == 7) {
            String messageContent = event.getMessageContent();
            locationTxt.setVisibility(View.VISIBLE);
            locatingTxt.setVisibility(View.GONE);
            locationTxt.setText(messageContent);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.shutImgId) {
            // For type 0, closing reopens MainActivity with checkVersion. CLEAR_TOP removes
            // activities stacked above an existing MainActivity.
            if (type == 0) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("checkVersion", true);
                startActivity(intent);
            }
            finish();
        } else if (i == R.id.locationTxtId) {
            String cur_city = Constants.sharedProxy.getString("cur_city", "");
            // Copies the located city into select_city. Config.APP_SELECT_CITY is left as it was
            // on this path.
            Constants.sharedProxy.putString("select_city", cur_city).commit();
            skipAction();
        }

    }

    /**
     * A type other than 0 or 1 does nothing, and the activity stays open.
     */
    private void skipAction() {
        if (type == 0) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("checkVersion", true);
            startActivity(intent);
            finish();
        } else if (type == 1) {
            MessageUpdateEvent mUpdateEvent = new MessageUpdateEvent();
            mUpdateEvent.setType(6);
            EventBus.getDefault().post(mUpdateEvent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back mirrors the close icon: type 0 also returns to MainActivity with checkVersion.
        if (type == 0) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("checkVersion", true);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the location request that onCreate may have started.
        Constants.getInstance().stopLocation();
    }


    /**
     * Reads the outer mCityArr and selectPos directly rather than holding its own copy.
     */
    private class CityGridAdapter extends BaseAdapter {
        private Context context;

        public CityGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return mCityArr.length;
        }

        @Override
        public Object getItem(int position) {
            return mCityArr[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a view only when there is none to recycle, and caches the TextView in the
            // tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_city_btn, null);
                holder = new ViewHolder();
                holder.cityNameTxt = (TextView) convertView.findViewById(R.id.cityNameId);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.cityNameTxt.setText(mCityArr[position]);
            // The selected state is set on every bind, because a recycled view would otherwise
            // keep its previous highlight.
            if (selectPos == position) {
                holder.cityNameTxt.setSelected(true);
            } else {
                holder.cityNameTxt.setSelected(false);
            }
            return convertView;
        }

        public class ViewHolder {
            TextView cityNameTxt;
        }
    }
}
