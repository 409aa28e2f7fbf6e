/*
 * Lists professions from CommonDataUtil.professionMap with group headings, checks the row matching
 * the profession extra, and returns the code of the tapped row. Codes follow the map's key order
 * and each name is looked up by its code, so row positions, codeList and PROFESSION_TITLES must
 * stay aligned index by index.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.cyvonia.elove.R;
import com.cyvonia.elove.adapter.ProfessionAdapter;
import com.cyvonia.elove.common.CommonDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择职业：传入当前职业代码 profession，选中后返回所选的职业代码
 */
public class SelectProfessionActivity extends ABaseActivity {
    /**
     * 职业分组名，与职业列表（CommonDataUtil.professionMap 的顺序）一一对应，同组同名
     */
    private static final String[] PROFESSION_TITLES = {"技术", "技术", "技术", "金融", "金融", "教育医疗",
            "教育医疗", "机关单位", "机关单位", "机关单位", "商业", "商业", ""};

    @BindView(R.id.lv_profession)
    ListView lv_profession;

    private String profession;
    private List<String> codeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_profession, "选择职业");
        profession = getIntent().getStringExtra("profession");
        initView();
    }

    private void initView() {
        // codeList is kept as a field because the click handler maps a row position back to its
        // code.
        codeList = new ArrayList<>(CommonDataUtil.professionMap.keySet());
        String[] professionList = new String[codeList.size()];
        for (int i = 0; i < codeList.size(); i++) {
            professionList[i] = CommonDataUtil.professionMap.get(codeList.get(i));
        }
        //当前职业打勾，没有时为 -1
        int location = codeList.indexOf(profession);
        // The adapter receives titles, names and the checked position, all indexed by row.
        lv_profession.setAdapter(new ProfessionAdapter(this, PROFESSION_TITLES, professionList, location));
        lv_profession.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("profession", codeList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
