/*
 * Lists downloadable files by name with a downloaded or not-downloaded label. A tap either opens
 * the local copy or reports that the download is still running. Both getView and onItemClick pass
 * the file's URL and name to DownLoadManger.putDownTask and treat a true result as the file being
 * ready under DownLoadManger.PATH. Progress of a download started by a tap is forwarded to an
 * optional Handler set through setHandler.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.PdfUrlList;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.download.DownLoadListener;
import cn.com.do1.zxjy.widget.download.DownLoadManger;

import java.io.File;
import java.util.List;

public class PdfUrlListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Handler handler = null ;

	public static class Holder{
		public TextView textView_name_text;
		public TextView textView_number;
	}

	private List<PdfUrlList> mListData;
	private Context mContext;
	private LayoutInflater mInflater;

	public PdfUrlListAdapter(Context context, List<PdfUrlList> list){
		mContext = context;
		mListData = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public PdfUrlList getItem(int position) {
		return mListData != null ? mListData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;

		if(convertView == null){
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.file_upload_list_item, null);

			holder.textView_name_text = (TextView) convertView.findViewById(R.id.textView_name_text);
			holder.textView_number = (TextView) convertView.findViewById(R.id.textView_number);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		PdfUrlList bean = mListData.get(position);

		holder.textView_name_text.setText(bean.getName());

		// A null listener is passed because the row only needs the returned status for its label:
		// true shows 已下载 and false shows 未下载.
		boolean isLoad = DownLoadManger.putDownTask(bean.getUrl(), null, bean.getName());

		if(isLoad){
			holder.textView_number.setText("已下载");
		}else{
			holder.textView_number.setText("未下载");
		}

		return convertView;
	}


	public void setHandler (Handler handler){
		this.handler = handler ;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
			long arg3) {

		PdfUrlList bean = getItem(arg2);
		// Each message carries the tapped position in what so that the Handler can find the row.
		// obj holds "length/count" during progress, for example "2048/10240", and is null once
		// downloadAfter runs. With no Handler set, nothing is sent.
		boolean b  = DownLoadManger.putDownTask(bean.getUrl(), new DownLoadListener() {

			@Override
			public void onDownLoadLength(long length, long count) {
				if(handler != null){
					Message msg = new Message();
					msg.what = arg2;
					msg.obj = (length +"/"+ count) ;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void downloadAfter() {
				if(handler == null){
					return ;
				}
				Message msg = new Message();
				msg.what = arg2 ;
				msg.obj = null ;
				handler.sendMessage(msg);
			}
		}, bean.getName());
		if(b){
			// The local copy is opened as PATH, a slash and the item name, the same name handed to
			// putDownTask.
			Tools.openFile(mContext, new File(DownLoadManger.PATH +"/"+ bean.getName()));
		}else{
			ToastUtil.showLongMsg(mContext, "亲，文件正在下载，请稍后再打开");
		}

		if(bean.getUrl() != null && bean.getUrl().indexOf("http://") == -1 && b !=  true){
			ToastUtil.showShortMsg(mContext, "下载地址不完整");
		}

	}

}
