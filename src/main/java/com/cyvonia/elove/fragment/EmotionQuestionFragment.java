/*
 * Renders one quiz question from a QuestionModel passed in the fragment arguments and builds one
 * tappable row per answer, each row an unchecked image with the answer text to its right. Tapping
 * a row marks its image checked, unchecks every other row's image and reports that answer's code
 * to the host activity, which must implement MyListener. onActivityCreated drives the setup: it
 * reads the "model" argument, sets the question text and creates imgviewList, and only then adds
 * the answer rows, since each row registers its image in that list.
 */
package com.cyvonia.elove.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.entity.QuestionModel;

import java.util.ArrayList;
import java.util.List;

public class EmotionQuestionFragment extends Fragment {
    private QuestionModel model;
    private Bundle fragmentArgs;
    private TextView question_text;
    private LinearLayout ll_answer;
    /**
     * Every answer image, used to uncheck the others when one row is tapped; matching is done by
     * view id.
     */
    private ArrayList<ImageView> imgviewList;
    private List<QuestionModel.TestkeylistBean> mList;
    private QuestionModel.TestkeylistBean bean;
    private MyListener myListener;

    public interface MyListener {
        void comfirmData(String answerCode);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement MyListener; otherwise attaching fails with a
        // ClassCastException that names the activity class.
        try {
            myListener = (MyListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().getClass().getName()
                    + " must implements interface MyListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_emotion_question, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        question_text = mView.findViewById(R.id.question_text);
        ll_answer = mView.findViewById(R.id.ll_answer);
    }


    /**
     * Builds one answer row and appends it to ll_answer. It needs imgviewList and the views from
     * onCreateView to exist already.
     */
    public void setDataToView(final String answer, final String answercode) {
        RelativeLayout rl = new RelativeLayout(getActivity());

        rl.setGravity(10);

        //文字
        final TextView tv = new TextView(getActivity());

        //图片
        final ImageView iv = new ImageView(getActivity());

        //文字
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //图片
        RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(50, 50);
        rp2.setMargins(0, 50, 0, 0);
        rp.setMargins(22, 50, 0, 0);
        tv.setTextColor(getResources().getColor(R.color.emotion_test_lead));
        tv.setText(answer);
        iv.setLayoutParams(rp2);
        iv.setImageResource(R.drawable.answer_uncheck);
        // The image's view id is the part of answercode after its first four characters, parsed as
        // an integer; if those characters are "12", the id is 12. That part must be numeric, and
        // ids should differ per answer, because both the RIGHT_OF rule and the uncheck loop rely
        // on them.
        final String idstr = answercode.substring(4);
        iv.setId(Integer.valueOf(idstr));
        rp.addRule(RelativeLayout.RIGHT_OF, iv.getId());
        tv.setLayoutParams(rp);
        rl.addView(iv);
        rl.addView(tv);

        imgviewList.add(iv);

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv.setImageResource(R.drawable.answer_checked);
                // The listener is told on every tap, including a repeat tap on the answer that is
                // already checked.
                myListener.comfirmData(answercode);
                for (int i = 0; i < imgviewList.size(); i++) {
                    if (imgviewList.get(i).getId() != iv.getId()) {
                        imgviewList.get(i).setImageResource(R.drawable.answer_uncheck);
                    }
                }
            }
        });

        ll_answer.addView(rl);
    }


    public void setQuesion() {
        question_text.setText(model.getTests());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The arguments must carry a Serializable QuestionModel under "model"; the question text
        // and the answer rows are built from it before super is called.
        fragmentArgs = getArguments();
        model = (QuestionModel) fragmentArgs.getSerializable("model");
        setQuesion();
        imgviewList = new ArrayList<>();
        mList = model.getTestkeylist();
        for (int i = 0; i < mList.size(); i++) {
            bean = mList.get(i);
            setDataToView(bean.getAnswer(), bean.getAnswercode());
        }

        super.onActivityCreated(savedInstanceState);
    }
}
