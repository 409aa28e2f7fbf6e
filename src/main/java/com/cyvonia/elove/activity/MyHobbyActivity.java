/*
 * Lets the user keep a list of hobby tags stored on a server. On start it sends a fetch and shows
 * each returned hobby as a tag in a word-wrap layout. Each of thirteen preset buttons sends an add
 * for its hobby, and tapping a tag sends a delete for that tag's text. All three requests go
 * through initDataAndView and are told apart only by the action field, which each caller sets just
 * before the call. The shown tags change only after a successful response, and when the screen
 * closes an existing MyInfoActivity instance is asked to refresh.
 */
package com.cyvonia.elove.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;
import com.cyvonia.elove.widget.WordWrapView;

import java.util.List;

public class MyHobbyActivity extends JqBaseActivity implements View.OnClickListener{

    private static final String TAG = "MyHobbyActivity";
    private Button btn_hobby1,btn_hobby2,btn_hobby3,btn_hobby4,btn_hobby5,
            btn_hobby6,btn_hobby7,btn_hobby8,btn_hobby9,btn_hobby10,
            btn_hobby11,btn_hobby12,btn_hobby13;
    private WordWrapView wordWrapView;

    private ImageView tvBack;
    private TextView tvTitle;


    /**
     * Button n maps to hobbys[n - 1], so this order must match btn_hobby1 through btn_hobby13. For
     * example, btn_hobby3 calls addHobby(3), which sends hobbys[2], 影视.
     */
    private String[] hobbys = {"读书","音乐","影视","绘画","书法","游戏","宠物","运动","美食","旅游","摄影","厨艺","舞蹈"};
    /**
     * Each request copies this field at send time, and its response handler uses that copy.
     */
    private String action = "1";//1 获取 2 添加 3 删除

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhobby);
        initView();
        initEvents();

    }



    private void initView() {
        tvBack = (ImageView) findViewById(R.id.img_leftBtn);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.interest_hobby_title));
        tvBack.setVisibility(View.VISIBLE);
        btn_hobby1 = (Button) easyFind(R.id.btn_hobby1);
        btn_hobby2 = (Button) easyFind(R.id.btn_hobby2);
        btn_hobby3 = (Button) easyFind(R.id.btn_hobby3);
        btn_hobby4 = (Button) easyFind(R.id.btn_hobby4);

        btn_hobby5 = (Button) easyFind(R.id.btn_hobby5);
        btn_hobby6 = (Button) easyFind(R.id.btn_hobby6);
        btn_hobby7 = (Button) easyFind(R.id.btn_hobby7);
        btn_hobby8 = (Button) easyFind(R.id.btn_hobby8);

        btn_hobby9 = (Button) easyFind(R.id.btn_hobby9);
        btn_hobby10 = (Button) easyFind(R.id.btn_hobby10);
        btn_hobby11 = (Button) easyFind(R.id.btn_hobby11);
        btn_hobby12 = (Button) easyFind(R.id.btn_hobby12);

        btn_hobby13 = (Button) easyFind(R.id.btn_hobby13);

    }



    private void initEvents() {
        tvBack.setOnClickListener(this);
        btn_hobby1.setOnClickListener(this);
        btn_hobby2.setOnClickListener(this);
        btn_hobby3.setOnClickListener(this);
        btn_hobby4.setOnClickListener(this);

        btn_hobby5.setOnClickListener(this);
        btn_hobby6.setOnClickListener(this);
        btn_hobby7.setOnClickListener(this);
        btn_hobby8.setOnClickListener(this);

        btn_hobby9.setOnClickListener(this);
        btn_hobby10.setOnClickListener(this);
        btn_hobby11.setOnClickListener(this);
        btn_hobby12.setOnClickListener(this);

        btn_hobby13.setOnClickListener(this);
        // The empty hobby leaves out the hobby key. Since action still holds its initial value,
        // this first request is a fetch.
        initDataAndView("");
    }

    private void initDataAndView(String hobby) {
        String labelUrl = "http://www.api-host.example/mobile/myhobby";
        String userId = SpUtils.getString("userid");
        final JSONObject paramObj = new JSONObject();
        paramObj.put("userID", userId);
        paramObj.put("action", action);
        paramObj.put("version", "3.21");
        // Only an empty string omits the hobby key. Every caller passes either an empty string, a
        // preset name or a tag's text, never null.
        if (!hobby.equals("")) {
            paramObj.put("hobby", hobby);
        }
        // selectedHobby is the name that a successful add appends and a successful delete removes.
        final String selectedHobby = hobby;
        final String sentAction = action;
        String param = paramObj.toJSONString();
        Log.d(TAG, "initDataAndView: param"+param);
        okHttpUtil.sendJsonStrByPostAsync(this, false, labelUrl, param, new OkHttpUtil.OnGetJsonObject() {

            @Override
            public void onResponse(JSONObject result) {
                String rsCode = result.getString("retcode");
                String explanation = result.getString("explanation");

                // Only retcode "1" counts as success. A fetch adds one tag per returned hobby and
                // an add appends the hobby just sent. Every other case shows explanation,
                // including a successful removal (action "3"), which also takes its tag off.
                if ("1".equals(rsCode) && sentAction.equals("1")) {

                    String message = result.getString("message");
                    // message is itself JSON text whose hobbys value is a JSON array of strings,
                    // so it is parsed twice. Each element becomes one tag, in the server's order.
                    String hobbyStrs =JSON.parseObject(message).getString("hobbys");
                    List<String> hobbylist = JSON.parseArray(hobbyStrs, String.class);
                    for(int i=0;i<hobbylist.size();i++){
                        addHobbyBtn(hobbylist.get(i));
                    }
                    Log.d(TAG, "onResponse: result"+result);
                }else if ("1".equals(rsCode) && sentAction.equals("2")){
                    addHobbyBtn(selectedHobby);

                } else {
                    if ("1".equals(rsCode) && sentAction.equals("3")) {
                        removeHobbyBtn(selectedHobby);
                    }
                    JqStrUtil.showToast(MyHobbyActivity.this, explanation);
                }
            }
        }, null);


    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored. Each preset button passes its 1-based position, which
        // addHobby turns into an array index.
        switch (v.getId()) {
            case R.id.img_leftBtn:
                finish();
                break;
            case R.id.btn_hobby1:
                addHobby(1);
                break;
            case R.id.btn_hobby2:
                addHobby(2);
                break;
            case R.id.btn_hobby3:
                addHobby(3);
                break;
            case R.id.btn_hobby4:
                addHobby(4);
                break;
            case R.id.btn_hobby5:
                addHobby(5);
                break;
            case R.id.btn_hobby6:
                addHobby(6);
                break;
            case R.id.btn_hobby7:
                addHobby(7);
                break;
            case R.id.btn_hobby8:
                addHobby(8);
                break;
            case R.id.btn_hobby9:
                addHobby(9);
                break;
            case R.id.btn_hobby10:
                addHobby(10);
                break;
            case R.id.btn_hobby11:
                addHobby(11);
                break;
            case R.id.btn_hobby12:
                addHobby(12);
                break;
            case R.id.btn_hobby13:
                addHobby(13);
                break;
        }
    }

    private void addHobby(int i) {
        // Set before the request because initDataAndView reads action to decide both what the
        // server is asked to do and how the response is handled.
        action = "2";
        initDataAndView(hobbys[i-1]);
    }

    private void addHobbyBtn(String strHobby){
        // Looked up on each call. removeHobbyBtn uses this field without looking it up, which
        // works because a delete can only start from a tag this method added.
        wordWrapView = (WordWrapView) findViewById(R.id.view_wordwrap);
        // Each tag is its own inflated item whose txt_hobby holds the hobby name. removeHobbyBtn
        // finds tags by that text.
        final View item_hobby = View.inflate(getBaseContext(), R.layout.item_hobby, null);
        item_hobby.findViewById(R.id.img_false).setVisibility(View.VISIBLE);
        final TextView txt_hobby = (TextView) item_hobby.findViewById(R.id.txt_hobby);
        txt_hobby.setText(strHobby);
        RelativeLayout rlay_hobby = (RelativeLayout) item_hobby.findViewById(R.id.rlay_hobby);
        rlay_hobby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is removed on screen once the server answers that it is deleted.
                action = "3";
                // The tag's current text is sent, so the delete names the same hobby the tag shows
                // and the success branch can find it again.
                initDataAndView(txt_hobby.getText().toString());
            }
        });
        wordWrapView.addView(item_hobby);
    }

    private void removeHobbyBtn(String strHobby) {
        // Stops at the first tag whose text matches, so if two tags show the same hobby only one
        // is removed. Returning right away also avoids reading indexes shifted by the removal.
        // Children without a txt_hobby view are skipped.
        for (int i = 0; i < wordWrapView.getChildCount(); i++) {
            TextView txt = (TextView) wordWrapView.getChildAt(i).findViewById(R.id.txt_hobby);
            if (txt != null && strHobby.equals(txt.getText().toString())) {
                wordWrapView.removeViewAt(i);
                return;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // instance is a static reference that is null when no MyInfoActivity has set it. When it
        // is set, its refresh runs once this screen is destroyed.
        if(MyInfoActivity.instance!=null){
            MyInfoActivity.instance.refresh();
        }
    }
}
