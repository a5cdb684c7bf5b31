/*
 * Holds the question-bank constants: the play service action, the answer state codes, the question
 * type labels and two helpers. The helpers turn an answer state or a boolean flag into a colour
 * int via Color.parseColor.
 */
package com.zy.fmc.util;

import android.graphics.Color;

/**
 * 题库配置
 */
public class QtConfig {
    //播放声音服务的action
    public static final String QT_PLAY_SERVICE_ACTION = "com.zy.fmc.service.PlayMp3Service";

    //正确答案
    public static final int QT_RIGHT_ANSWER = 1;
    //错误答案
    public static final int QT_ERROR_ANSWER = 0;
    //做答中
    public static final int QT_DOING_ANSWER = 2;

    // 单选题
    public static final String QT_TYPE_SINGLECHOICE = "单选题";
    // 多选题
    public static final String QT_TYPE_MULTIPLECHOICE = "多选题";
    // 判断题
    public static final String QT_TYPE_JUDGE = "判断";
    // 客观填空题
    public static final String QT_TYPE_SUBJECTIVE = "客观填空题";
    // 主观填空题
    public static final String QT_TYPE_SUBJECTIVE_PHOTO = "填空题";
    // 录音题
    public static final String QT_TYPE_RECORDER = "口语";

    //获取对应结果状态的颜色
    public static int getColorByState(int resultState) {
        // This default is used for any unknown state code. It differs from the right-answer string
        // only in letter case, so unknown states get the right-answer colour.
        String colorStr = "#7fe2fc";
        switch (resultState) {
            case QT_DOING_ANSWER:
                colorStr = "#FFF2AC";
                break;
            case QT_ERROR_ANSWER:
                colorStr = "#FF9191";
                break;
            case QT_RIGHT_ANSWER:
                colorStr = "#7FE2FC";
                break;
            default:
                break;
        }
        return Color.parseColor(colorStr);
    }

    //获取答题状态中部分控件的颜色
    public static int getWidgetColor(boolean flag) {
        // True picks the first colour and false the second. Both are parsed on every call.
        String colorStr = null;
        if (flag) {
            colorStr = "#ffe294";
        } else {
            colorStr = "#e6e6e6";
        }
        return Color.parseColor(colorStr);
    }
}
