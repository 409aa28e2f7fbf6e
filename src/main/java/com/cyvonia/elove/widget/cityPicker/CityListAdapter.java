/*
 * Builds a sectioned province list for a ListView from a list of City objects. The constructor
 * copies the cities, sorts them by initial letter, and flattens them into one row list in which a
 * letter header String comes before each group. It also records each header's row in
 * letterPositions. getView and isEnabled tell the two kinds of row apart by type, so only province
 * rows respond to clicks, which report the city id. getLetterPosition maps a letter from the side
 * bar to its header row.
 */
package com.cyvonia.elove.widget.cityPicker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvonia.elove.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 全部省份列表：按拼音首字母分组排列，每组前面一行字母标题。
 * 点击省份回调 OnCityClickListener，getLetterPosition 供 SideLetterBar 跳到该字母的分组。
 */
public class CityListAdapter extends BaseAdapter {
    private static final int VIEW_TYPE_LETTER = 0;
    private static final int VIEW_TYPE_CITY = 1;
    /** 无法取得首字母的省份归到此组，排在最后 */
    private static final String OTHER_LETTER = "#";
    /** 省级行政区名称的首字，与下面的首字母一一对应（不引入拼音库） */
    private static final String FIRST_CHARS = "安澳北重福甘广贵海河黑湖吉江辽内宁青山陕上四台天西新香云浙";
    /**
     * Parallel to FIRST_CHARS: the character at index i there maps to the letter at index i here,
     * so both strings must keep the same length and order.
     */
    private static final String FIRST_LETTERS = "AABCFGGGHHHHJJLNNQSSSSTTXXXYZ";

    private LayoutInflater inflater;
    /** 列表的每一行：String 为字母标题，City 为省份 */
    private List<Object> rows = new ArrayList<>();
    /** 字母 → 该字母标题所在的行 */
    private HashMap<String, Integer> letterPositions = new HashMap<>();
    private OnCityClickListener onCityClickListener;

    /**
     * The caller's list is copied before sorting, so its own order is left alone; a null list
     * gives an adapter with no rows.
     */
    public CityListAdapter(Context context, List<City> cities) {
        inflater = LayoutInflater.from(context);
        List<City> sorted = new ArrayList<>();
        if (cities != null) {
            sorted.addAll(cities);
        }
        // 稳定排序：同一字母内保持原有顺序
        Collections.sort(sorted, new Comparator<City>() {
            @Override
            public int compare(City c1, City c2) {
                String l1 = getLetter(c1);
                String l2 = getLetter(c2);
                if (l1.equals(l2)) {
                    return 0;
                }
                // These checks put "#" after every letter; plain compareTo would place it first
                // because '#' sorts before 'A'.
                if (OTHER_LETTER.equals(l1)) {
                    return 1;
                }
                if (OTHER_LETTER.equals(l2)) {
                    return -1;
                }
                return l1.compareTo(l2);
            }
        });
        // The list is now sorted, so each letter appears in one run and gets one header. Example:
        // letters B, B, G give rows [B, city1, city2, G, city3], with B at row 0 and G at row 3.
        String lastLetter = null;
        for (City city : sorted) {
            String letter = getLetter(city);
            if (!letter.equals(lastLetter)) {
                letterPositions.put(letter, rows.size());
                rows.add(letter);
                lastLetter = letter;
            }
            rows.add(city);
        }
    }

    /**
     * 省份的拼音首字母（大写）：有 pinyin 用 pinyin，否则按名称首字查表，都没有时为 "#"
     */
    private static String getLetter(City city) {
        String pinyin = city.getPinyin();
        if (!TextUtils.isEmpty(pinyin)) {
            char first = Character.toUpperCase(pinyin.charAt(0));
            // A pinyin that starts with something other than a letter, such as a digit, falls
            // through to the name lookup instead of producing a header like "1".
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first);
            }
        }
        String name = city.getName();
        if (!TextUtils.isEmpty(name)) {
            int index = FIRST_CHARS.indexOf(name.charAt(0));
            if (index >= 0) {
                return String.valueOf(FIRST_LETTERS.charAt(index));
            }
        }
        return OTHER_LETTER;
    }

    /**
     * 字母分组标题所在的行，没有该字母的省份时返回 -1（ListView.setSelection 会忽略）
     */
    public int getLetterPosition(String letter) {
        if (letter == null) {
            return -1;
        }
        // Keys are upper-case letters or "#", so the input is upper-cased; Locale.ROOT keeps the
        // result independent of the device language.
        Integer position = letterPositions.get(letter.toUpperCase(Locale.ROOT));
        return position == null ? -1 : position;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are Strings and province rows are City objects. This split decides isEnabled
        // and which layout getView inflates, and with two view types a recycled convertView comes
        // from a row of the same type.
        return rows.get(position) instanceof City ? VIEW_TYPE_CITY : VIEW_TYPE_LETTER;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are disabled, so the ListView does not select or click them.
        return getItemViewType(position) == VIEW_TYPE_CITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_TYPE_LETTER) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city_letter, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_city_letter)).setText((String) rows.get(position));
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_name, parent, false);
        }
        final City city = (City) rows.get(position);
        ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(city.getName());
        // A new listener is set on every bind, so a recycled row reports the city it now shows
        // rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener != null) {
                    onCityClickListener.onCityClick(city.getId());
                }
            }
        });
        return convertView;
    }

    public interface OnCityClickListener {
        void onCityClick(String id);
    }
}
