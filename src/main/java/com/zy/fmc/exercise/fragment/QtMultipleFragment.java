/*
 * Stacks one answer widget per sub-question of a compound exercise inside a scroll view, and
 * relays playback, activity results and answer saving between those widgets and the base fragment.
 * initView must run before loadQtContent. On its first call, loadQtContent builds the widgets from
 * the model's child list, choosing the widget class by subject type id; on later calls it only
 * refreshes them. Each widget is tagged with its subject id as text, and startPlayAnim and
 * onActivityResult use that tag to find their target. viewTag links the result listener, which
 * records the launching widget, to onActivityResult, which returns the result to it.
 */
package com.zy.fmc.exercise.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.do1.minaim.parent.util.Log;
import com.zy.fmc.exercise.model.ExChildDataInfo;
import com.zy.fmc.exercise.model.MultipleExerciseDataInfo;
import com.zy.fmc.exercise.widget.QtWidget;
import com.zy.fmc.exercise.widget.QtWidget.QtWidgetPlayListener;
import com.zy.fmc.exercise.widget.QtWidgetChoice;
import com.zy.fmc.exercise.widget.QtWidgetJudge;
import com.zy.fmc.exercise.widget.QtWidgetPhotoSubjective;
import com.zy.fmc.exercise.widget.QtWidgetRecorder;
import com.zy.fmc.exercise.widget.QtWidgetSubjective;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

/**
 * 习题多个子习题视图
 */
@SuppressLint("ValidFragment")
public class QtMultipleFragment extends MultipleExBaseFragment implements OnClickListener {

    private LinearLayout childQtParentView;
    private ScrollView qtScrollView;

    private Map<String, Object> params;
    /**
     * Holds the tag of the widget that last launched an activity; onActivityResult uses it to
     * route the result.
     */
    private String viewTag = "";// 启动其他页面标识（选择相片、录制视屏等等）

    /**
     * Given to recorder widgets so their playback runs through this fragment's player and clears
     * all animations on stop.
     */
    private QtWidgetPlayListener qtWidgetPlayListener = new QtWidgetPlayListener() {

        @Override
        public void stopPlay() {
            QtMultipleFragment.this.stopPlay();
            stopPlayAnim(-1);
        }

        @Override
        public void startPlay(String mp3Path, int typeValue, String viewTag) {
            QtMultipleFragment.this.startPlay(mp3Path, typeValue, viewTag);
        }

    };

    private QtWidget.AcForResultListener acForResultListener = new QtWidget.AcForResultListener() {

        @Override
        public void startActivityForResult(Intent intent, int requestCode,
                                           String viewTag) {
            QtMultipleFragment.this.viewTag = viewTag;
            QtMultipleFragment.this.startActivityForResult(intent, requestCode);
        }
    };

    public QtMultipleFragment(MultipleExerciseDataInfo mExerciseDataModel,
                              Map<String, Object> _params) {
        super(mExerciseDataModel);

        this.params = _params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("qtlog", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qt_multiple_fragment, null);
        initView(view);
        Log.i("qtlog", "initView");
        return view;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);

        childQtParentView = (LinearLayout) v
                .findViewById(R.id.childQtParentId);
        qtScrollView = (ScrollView) v.findViewById(R.id.qtScrollViewId);
    }

    @Override
    public void startPlayAnim(int type, String viewTag) {
        // Types 1 and 2 go to the base class, and 2 is what onClick passes when resuming the
        // fragment's own audio. Other types animate only the widget tagged viewTag; nothing
        // happens if the tag is empty or matches no QtWidget.
        if (type == 1 || type == 2) {
            super.startPlayAnim(type, null);
        } else if (!StringUtil.isEmpty(viewTag)) {
            View view = childQtParentView.findViewWithTag(viewTag);
            if (view != null && view instanceof QtWidget) {
                QtWidget qtWidget = (QtWidget) childQtParentView.findViewWithTag(viewTag);
                qtWidget.startPlayAnim();
            }
        }
    }

    @Override
    public void stopPlayAnim(int type) {
        super.stopPlayAnim(type);

        // Every child widget's animation is stopped too, since any of them may be the one playing.
        int count = childQtParentView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = childQtParentView.getChildAt(i);
            if (view != null && view instanceof QtWidget) {
                QtWidget qtWidget = (QtWidget) view;
                qtWidget.stopPlayAnim();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are dropped, and so are results that arrive before the
        // view exists.
        if (resultCode == Activity.RESULT_OK && childQtParentView != null) {
            View view = childQtParentView.findViewWithTag(viewTag);
            if (view != null && view instanceof QtWidget) {
                QtWidget qtWidget = (QtWidget) childQtParentView
                        .findViewWithTag(viewTag);
                qtWidget.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void saveAllAnswer(Map<String, Object> saveAnswer) {
        // The parent id goes in first; each widget then adds its own entries to the same map.
        saveAnswer.put("parent_subject_id", this.mMulExerciseDataModel.getSubject_id());

        int count = childQtParentView.getChildCount();
        for (int j = 0; j < count; j++) {
            if (getActivity() == null) {
                break;
            }
            // loadQtContent adds only QtWidgets to this parent, so the cast holds.
            QtWidget qtWidget = (QtWidget) childQtParentView.getChildAt(j);
            qtWidget.saveAnswer(saveAnswer);
        }
    }

    @Override
    public void loadQtContent() {
        super.loadQtContent();

        List<ExChildDataInfo> childExDataInfos = mMulExerciseDataModel
                .getChildExDataInfos();
        // A null or empty child list leaves the view unchanged and also skips audio auto-play.
        if (childExDataInfos == null || childExDataInfos.size() == 0) {
            return;
        }

        // 动态增加习题（标签、文本框、选项框等）
        int count = childQtParentView.getChildCount();
        // Widgets are created only while the parent is empty. A later call just refreshes them
        // with params and does not pick up changes to the child list.
        if (count == 0) {
            for (int i = 0; i < childExDataInfos.size(); i++) {
                if (getActivity() == null) {
                    return;
                }
                QtWidget qtWidget = null;
                ExChildDataInfo childExDataInfo = childExDataInfos.get(i);
                // 按题目类型创建子习题视图
                int typeName = childExDataInfo.getCommonSubjectTypeId();
                // Type ids 1, 2, 10 and 11 share the choice widget; 3 is subjective; 4, 6, 7 and 8
                // are photo subjective; 5 is judge; and 9 is recorder. Any other id gets no widget
                // and is skipped.
                if (typeName == 1) {
                    qtWidget = new QtWidgetChoice(getActivity(),
                            childExDataInfo);
                } else if (typeName == 2 ||
                        typeName == 10 ||
                        typeName == 11) {
                    qtWidget = new QtWidgetChoice(getActivity(),
                            childExDataInfo);

                } else if (typeName == 3) {
                    qtWidget = new QtWidgetSubjective(getActivity(),
                            childExDataInfo);
                } else if (typeName == 4 ||
                        typeName == 6 ||
                        typeName == 7 ||
                        typeName == 8) {
                    qtWidget = new QtWidgetPhotoSubjective(getActivity(),
                            childExDataInfo);
                    // Photo widgets launch activities through the fragment, so the result comes
                    // back through onActivityResult.
                    qtWidget.setAcForResultListener(acForResultListener);
                } else if (typeName == 5) {
                    qtWidget = new QtWidgetJudge(getActivity(),
                            childExDataInfo);
                } else if (typeName == 9) {
                    qtWidget = new QtWidgetRecorder(getActivity(),
                            childExDataInfo);
                    qtWidget.setScrollView(qtScrollView);
                    qtWidget.setQtWidgetPlayListener(qtWidgetPlayListener);
                }

                if (qtWidget != null) {
                    // The tag is the subject id as text, so 1024 becomes "1024", which
                    // findViewWithTag later matches.
                    qtWidget.setTag(childExDataInfo.getSubject_id() + "");
                    childQtParentView.addView(qtWidget);
                    qtWidget.refreshQtView(this.params);
                }
            }
        } else {
            for (int j = 0; j < count; j++) {
                if (getActivity() == null) {
                    return;
                }
                QtWidget qtWidget = (QtWidget) childQtParentView.getChildAt(j);
                qtWidget.refreshQtView(this.params);
            }
        }

        // 播放音频(mp3)
        if (playAudioButton.getVisibility() == View.VISIBLE) {
            // Auto-play runs on every call while the button is visible, passing type 1.
            playAudioButton.setOnClickListener(this);
            startPlay(mMulExerciseDataModel.getAudioUrl(), 1, null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.audio_play_button) {
            // The button text holds the play state. The stop text pauses playback and clears
            // animations; the play text resumes playback and starts animation type 2.
            if (playAudioButton.getText().equals(getString(R.string.stop_audio))) {
                pausePlay();
                stopPlayAnim(-1);
            } else if (playAudioButton.getText()
                    .equals(getString(R.string.play_audio))) {
                resumePlay(mMulExerciseDataModel.getAudioUrl());
                startPlayAnim(2, null);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback and animations stop whenever the fragment stops, but only if the audio button
        // is shown.
        if (playAudioButton.getVisibility() == View.VISIBLE) {
            stopPlay();
            stopPlayAnim(-1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
