/*
 * Lists reward tasks for the signed-in user and links each unfinished task to the screen where it
 * can be done. onCreate wires the back button and reads the user id in initEvents, then calls
 * reqTaskReward. That request posts the user id and, on retcode "1", rebuilds ll_task_list on the
 * UI thread from the parsed list. A static instance is set in onCreate and cleared in onDestroy,
 * and refresh() reruns the request with isshow false, so a live activity can be reloaded through
 * instance. Any other retcode shows the server's explanation as a toast.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.TaskRewardModel;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.cyvonia.elove.util.SpUtils;

import java.util.List;

public class TaskRewardActivity extends JqBaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and nulled in onDestroy, so code using it must check for null before calling
     * refresh.
     */
    public static TaskRewardActivity instance;

    private static final String TAG="TaskRewardActivity";

    private OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();

    private List<TaskRewardModel> taskList;
    private String userID;

    private ImageView tvBack;
    private TextView tvTitle;
    private LinearLayout ll_task_list;
    /**
     * True only for the request made from onCreate; refresh() clears it before requesting again.
     */
    private boolean isshow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_reward);

        instance = this;

        initView();
        initEvents();
        reqTaskReward();
    }

    private void initView() {
        tvBack = (ImageView) findViewById(R.id.img_leftBtn);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        tvTitle.setText("完成任务获得奖励");
        tvBack.setVisibility(View.VISIBLE);

        ll_task_list = (LinearLayout)findViewById(R.id.ll_task_list);
    }

    private void initEvents() {
        tvBack.setOnClickListener(this);

        // userID is read here, after initView and before reqTaskReward, because the request body
        // needs it.
        userID = SpUtils.getString("userid");
    }

    private void reqTaskReward(){
        String thirdBoundUrl = "http://www.matchmaker.example/mobile/userawardlist";

        JSONObject obj = new JSONObject();
        obj.put("userid", userID);
        obj.put("version", "3.21");
        String param = obj.toJSONString();
        okHttpUtil.sendJsonStrByPostAsync(this, isshow, thirdBoundUrl, param, new OkHttpUtil.OnGetJsonObject() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String rsCode = jsonObject.getString("retcode");
                String explanation = jsonObject.getString("explanation");
                if("1".equals(rsCode)){
                    String list = jsonObject.getString("list");
                    Log.d(TAG, "message: " + list);
                    taskList = JSON.parseArray(list, TaskRewardModel.class);

                    // Views are changed only inside this Runnable on the UI thread, which reads
                    // the parsed rows from taskList.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Clearing first stops a refresh from appending a second copy of every
                            // row.
                            ll_task_list.removeAllViews();
                            for(int i=0; i<taskList.size(); i++){
                                // Each task gets its own inflated item_task row, and the
                                // container, name and status views are looked up inside that row.
                                View view = LayoutInflater.from(TaskRewardActivity.this).inflate(R.layout.item_task, null);
                                RelativeLayout rlay_container = (RelativeLayout)view.findViewById(R.id.rlay_container);
                                TextView tv_task = (TextView)view.findViewById(R.id.tv_task);
                                TextView tv_task_status = (TextView)view.findViewById(R.id.tv_task_status);
                                tv_task.setText(taskList.get(i).getName());

                                // An iffinish of "0" marks a task as open. Its name and reward
                                // turn pink, the status reads "+" followed by the redbean value
                                // and "元宝", and the row may get a click target. Any other value
                                // shows "完成" in the default colours with no listener.
                                if(taskList.get(i).getIffinish().equals("0")){
                                    tv_task.setTextColor(getResources().getColor(R.color.pink_font));
                                    tv_task_status.setText("+" + taskList.get(i).getRedbean()+"元宝");
                                    tv_task_status.setTextColor(getResources().getColor(R.color.pink_font));

                                    // Cases match the exact name string sent by the server, so an
                                    // open task whose name matches no case is listed but not
                                    // clickable. The last two cases both open EditMyInfoActivity
                                    // and differ only in the pageKind extra, "detail" or "demand".
                                    switch (taskList.get(i).getName()){
                                        case "交友宣言":
                                            rlay_container.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent introduceIntent = new Intent(TaskRewardActivity.this, MyIntroduceActivity.class);
                                                    startActivity(introduceIntent);
                                                }
                                            });
                                            break;
                                        case "兴趣爱好":
                                            rlay_container.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent hobbyIntent = new Intent(TaskRewardActivity.this, MyHobbyActivity.class);
                                                    startActivity(hobbyIntent);
                                                }
                                            });
                                            break;
                                        case "标签":
                                            rlay_container.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent markIntent = new Intent(TaskRewardActivity.this, MyMarkActivity.class);
                                                    // MyMarkActivity gets owner set to "isme" here,
                                                    // while the other task screens are started without
                                                    // extras.
                                                    markIntent.putExtra("owner", "isme");
                                                    startActivity(markIntent);
                                                }
                                            });
                                            break;
                                        case "相册(3张以上)":
                                            rlay_container.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent photoIntent = new Intent(TaskRewardActivity.this, MyPhotoActivity.class);
                                                    startActivity(photoIntent);
                                                }
                                            });
                                            break;
                                        case "详细资料":
                                            rlay_container.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent detailIntent = new Intent(TaskRewardActivity.this, EditMyInfoActivity.class);
                                                    detailIntent.putExtra("pageKind", "detail");
                                                    startActivity(detailIntent);
                                                }
                                            });
                                            break;

                                        case "择偶要求":
                                            rlay_container.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent demandIntent = new Intent(TaskRewardActivity.this, EditMyInfoActivity.class);
                                                    demandIntent.putExtra("pageKind", "demand");
                                                    startActivity(demandIntent);
                                                }
                                            });
                                            break;
                                    }
                                }else{
                                    tv_task_status.setText("完成");
                                }
                                ll_task_list.addView(view);
                            }
                        }
                    });
                }else{
                    // explanation is read before the retcode check so it is available for this
                    // toast; the rows already on screen stay as they were.
                    JqStrUtil.showToast(TaskRewardActivity.this, explanation);
                }
            }
        }, null);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so img_leftBtn is the one case
        // handled.
        switch (view.getId()) {
            case R.id.img_leftBtn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Reloads the task list with isshow false. reqTaskReward's callback then clears and rebuilds
     * every row from the new response.
     */
    public void refresh() {
        isshow = false;
        reqTaskReward();
    }
}
