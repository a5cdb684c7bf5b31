/*
 * Shows a voice-recording tip dialog with exactly one of three panels visible, chosen by the
 * isSuccess value given to the constructor. Only state 0 loads the microphone image and toggles
 * its animation on. changeText swaps the hint text, and loadAnimation flips the animation between
 * running and stopped.
 */
package com.do1.minaim.activity.chat.voice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.do1.minaim.R;

public class InquirerTipDialog extends Dialog{
	/**当前context**/
	public Context mContext;
	/**
	 * Set only when isSuccess is 0, so loadAnimation must not be called in the other states.
	 */
	private ImageView imageView;
	/**
	 * 
	 * @param context
	 * @param theme
	 * @param isSuccess 0/正在录音 ，1/时间太短 ，其他/第三种提示
	 */
    public InquirerTipDialog(Context context, int theme,int isSuccess){ 
        super(context,theme); 
        mContext = context;
        setContentView(R.layout.inquirer_tip_dialog); 
        // Touching outside the dialog dismisses it.
        setCanceledOnTouchOutside(true); 
        if(isSuccess==0){
        	findViewById(R.id.inquirar_tip_rel).setVisibility(View.VISIBLE);
        	findViewById(R.id.inquirar_tip_rel2).setVisibility(View.GONE);
        	findViewById(R.id.inquirar_tip_rel3).setVisibility(View.GONE);
        	
        	imageView = (ImageView) findViewById(R.id.inquirar_tip_image);  
        	// This background must be an AnimationDrawable, because loadAnimation casts it to one.
        	imageView.setBackgroundResource(R.drawable.img_inquirer_mictip);
        	
        	loadAnimation(); 
        }else if(isSuccess == 1){
        	findViewById(R.id.inquirar_tip_rel).setVisibility(View.GONE);
        	findViewById(R.id.inquirar_tip_rel2).setVisibility(View.VISIBLE);
        	findViewById(R.id.inquirar_tip_rel3).setVisibility(View.GONE);
        }else {
        	findViewById(R.id.inquirar_tip_rel).setVisibility(View.GONE);
        	findViewById(R.id.inquirar_tip_rel2).setVisibility(View.GONE);
        	findViewById(R.id.inquirar_tip_rel3).setVisibility(View.VISIBLE);
		}
        
    } 	    
    
    
    /**
     * 改变提示文字
     * @param giveup
     */
    public void changeText(boolean giveup){
    	 // The view is looked up on every call rather than cached; giveup chooses between the two
    	 // string resources.
    	 TextView tv = (TextView)findViewById(R.id.inquirar_tip_text);
    	if(giveup){
    		tv.setText(mContext.getString(R.string.activity_chat_rec_release_finger));
    	}else{
    		tv.setText(mContext.getString(R.string.activity_chat_rec_flip_up_finger));  	
    	}
    }

    /**
     * 切换动画的播放状态
     * **/
    public void loadAnimation(){
    	AnimationDrawable animationDrawable = (AnimationDrawable)imageView.getBackground();  
    	// Each call flips the state, so a second call stops an animation the first one started.
    	if(animationDrawable.isRunning()){
    		animationDrawable.stop();
    	}else{
    		animationDrawable.start();  
    	}
    }
}
