/*
 * Shows an alphabetical province list loaded from a bundled JSON string, with a side letter bar
 * for jumping and a search box that filters by name. Picking a province, from the list or from the
 * search results, finds the school group with the same id and opens the school chooser with those
 * school names. The header action opens a free-text school entry screen instead. initData must run
 * before setUpView, because setUpView attaches the result adapter and uses the city adapter that
 * initData creates.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.CommonDataUtil;
import com.cyvonia.elove.entity.SchoolBean;
import com.cyvonia.elove.util.PickerViewDataUtil;
import com.cyvonia.elove.widget.cityPicker.City;
import com.cyvonia.elove.widget.cityPicker.CityListAdapter;
import com.cyvonia.elove.widget.cityPicker.ResultListAdapter;
import com.cyvonia.elove.widget.cityPicker.SideLetterBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择省份界面
 */
public class ChooseProvinceActivity extends ABaseActivity {
    @BindView(R.id.iv_search_clear)
    ImageView clearBtn;
    @BindView(R.id.empty_view)
    ViewGroup emptyView;
    @BindView(R.id.side_letter_bar)
    SideLetterBar mLetterBar;
    @BindView(R.id.listview_all_city)
    ListView mListView;
    @BindView(R.id.listview_search_result)
    ListView mResultListView;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.rl_right_tv)
    RelativeLayout rl_right_tv;
    @BindView(R.id.tv_letter_overlay)
    TextView overlay;

    private CityListAdapter mCityAdapter;
    private ResultListAdapter mResultAdapter;
    @BindView(R.id.et_search)
    EditText searchBox;

    private List<City> mAllCities;
    /**
     * School groups keyed by the same id as the provinces; setResult2NextPage matches on that id.
     */
    private List<SchoolBean> mSchoolList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_province, "选择省份", -1, MODE_BACK, HEIGHT_REDBG_WHITEFONT);
        setRightClick();
        initSchoolData();
        initData();
        setUpView();
    }

    /**
     * 设置右边 其他学校
     */
    private void setRightClick() {
        rl_right_tv.setVisibility(View.VISIBLE);
        tv_right.setText("其他学校");
    }

    /**
     * 初始化学校数据
     */
    private void initSchoolData() {
        mSchoolList = PickerViewDataUtil.getSchoolList();
    }

    /**
     * 初始化布局
     */
    private void setUpView() {
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Jumps the full list to the first entry of the touched letter, as reported by the
                // city adapter.
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // An empty box hides the clear button, the empty hint and the result list, so the
                // full list shows again.
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);
                    List<City> result = queryCity(keyword);
                    // With no match the empty hint is shown and the result adapter is not updated.
                    if (result == null || result.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        mResultAdapter.changeData(result);
                    }
                }
            }
        });
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A result row passes its province id, taking the same path as a tap in the full
                // list.
                setResult2NextPage(mResultAdapter.getItem(position).getId());
            }
        });
    }

    @OnClick({R.id.iv_search_clear, R.id.rl_right_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear:
                // Clearing the text also fires afterTextChanged with an empty string, which hides
                // the same views.
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
            case R.id.rl_right_tv:
                startInputSchool();
                break;
        }
    }


    /**
     * 点击学校
     * 开始输入学校界面
     */
    private void startInputSchool() {
        Intent intent = new Intent(this, InputSchoolActivity.class);
        startActivity(intent);
    }

    /**
     * 把所选省份的学校传到选择学校界面
     *
     * @param id
     */
    private void setResult2NextPage(String id) {
        Intent intent = new Intent(this, ChooseSchoolActivity.class);
        ArrayList<CharSequence> mList = new ArrayList<>();
        // Without school data nothing happens; with data but no matching id, the chooser still
        // opens with an empty list.
        if (mSchoolList != null) {
            for (SchoolBean bean : mSchoolList) {
                // Stops at the first group with the same id, so later groups with a duplicate id
                // are ignored.
                if (bean.getId().equals(id)) {
                    mList.addAll(bean.getData());
                    break;
                }
            }
            intent.putExtra("title", "选择学校");
            // The names go out as a CharSequence list under school, and the screen title goes
            // under title.
            intent.putCharSequenceArrayListExtra("school", mList);
            startActivity(intent);
        }

    }

    /**
     * Case-sensitive substring match over all province names, kept in list order; a one-character
     * keyword returns every name that contains that character.
     */
    private List<City> queryCity(String keyword) {
        List<City> mList = new ArrayList<>();
        for (City city : mAllCities) {
            if (city.getName().contains(keyword)) {
                mList.add(city);
            }
        }
        return mList;
    }

    private void initData() {
        mAllCities = getProvinceByJson();
        mCityAdapter = new CityListAdapter(this, mAllCities);
        mListView.setAdapter(mCityAdapter);
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String id) {
                setResult2NextPage(id);
            }
        });
        // Starts with no data; afterTextChanged supplies rows through changeData.
        mResultAdapter = new ResultListAdapter(this, null);

    }

    private List<City> getProvinceByJson() {
        // Parses the bundled schoolArea JSON array and maps each element to a City with Gson. The
        // TypeToken keeps the generic list type, which erasure would otherwise lose.
        JsonArray provinceArray = new JsonParser().parse(CommonDataUtil.schoolArea).getAsJsonArray();
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<City>>() {
        }.getType();
        return gson.fromJson(provinceArray, type);
    }

}
