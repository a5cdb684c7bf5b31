/*
 * On each start, a background thread reads Zylog.log from the error directory. If the file has
 * content, it mails that content using the mail info CrashMailProvider builds, then deletes the
 * file and stops the service.
 */
package cn.com.do1.zxjy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.com.do1.component.util.FileUtils;
import cn.com.do1.component.util.String2Utils;
import cn.com.do1.zxjy.util.CrashMailProvider;
import cn.com.do1.zxjy.util.MailUtil;

import com.do1.minaim.parent.util.SDCardUtil;

import java.io.File;
import java.io.FileInputStream;

public class CrashMailService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		new Thread(){
			public void run() {
				try {
					File f=FileUtils.createFile(SDCardUtil.getErrorFile().getPath(), "Zylog.log");
					FileInputStream is= new FileInputStream(f);
					String content= String2Utils.toConvertString(is);
					// Empty content sends no mail and keeps the file. Any exception is printed and
					// the service still stops.
					if(!String2Utils.isEmpty(content)){
						MailUtil.sendMail(CrashMailProvider.getInstance().getMailInfo(content));
						f.delete();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				CrashMailService.this.stopSelf();
			};
			
		}.start();
		
		return super.onStartCommand(intent, flags, startId);
	}

}
