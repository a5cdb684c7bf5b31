/*
 * Callback that receives a button press's values as an object array.
 */
package cn.com.do1.zxjy.widget.dialog;

public interface PressedClickListener {

        public void onPressed(Object[] objs);
    }
