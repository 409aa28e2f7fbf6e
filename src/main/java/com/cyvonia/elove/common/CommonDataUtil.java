/*
 * Holds the code-to-name maps and picker option lists for coded profile fields as public static,
 * shared, mutable state. A static block fills the fixed maps once through setDataMapper; the
 * nation map and every list stay empty until their own set method runs. Each set method for a list
 * clears it before refilling, so repeated calls never duplicate entries. Names come from private
 * arrays numbered from 1 by position, so a map and the ConditionBean list built from the same
 * array give the same code for the same name.
 */
package com.cyvonia.elove.common;

import com.cyvonia.elove.entity.ConditionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 资料中代码类字段的代码与名称对照，以及各选择器的数据。
 * 代码是提交给服务器和服务器返回的值，名称用于显示；选择后按名称反查代码，所以同一个 map 中名称不能重复。
 * 性别、学历、收入、婚姻、房产、车产、职业的对照在类加载时就已填好（setDataMapper），
 * 民族和各列表在使用前由对应的 set 方法填充。
 */
public class CommonDataUtil {

    /** 性别：0 女，1 男 */
    public static HashMap<String, String> sexMap = new LinkedHashMap<>();
    /** 学历：1~5，-1 不限（择偶要求用） */
    public static HashMap<String, String> degreeMap = new LinkedHashMap<>();
    /** 月收入：1~7，-1 不限（择偶要求用） */
    public static HashMap<String, String> incomeMap = new LinkedHashMap<>();
    /** 婚姻状况：1~3 */
    public static HashMap<String, String> marriageMap = new LinkedHashMap<>();
    /** 民族：1~56，setNationMap 填充 */
    public static HashMap<String, String> nationMap = new LinkedHashMap<>();
    /** 房产：-1 未购，2 已购 */
    public static HashMap<String, String> houseMap = new LinkedHashMap<>();
    /** 车产：-1 未购，2 已购 */
    public static HashMap<String, String> carMap = new LinkedHashMap<>();
    /** 择偶要求-房产：-1 不限，2 有房 */
    public static HashMap<String, String> houseRequestMap = new LinkedHashMap<>();
    /** 择偶要求-车产：-1 不限，2 有车 */
    public static HashMap<String, String> carRequestMap = new LinkedHashMap<>();
    /** 职业：1~13，按选择职业页的显示顺序 */
    public static HashMap<String, String> professionMap = new LinkedHashMap<>();

    /** 身高，如 "170cm"（前三位为厘米数） */
    public static ArrayList<String> heightList = new ArrayList<>();
    /** 年龄，如 "25岁"（前两位为岁数） */
    public static ArrayList<String> ageList = new ArrayList<>();
    /** 体重，如 "55kg" */
    public static ArrayList<String> weightList = new ArrayList<>();
    /** 民族名称，按代码顺序 */
    public static ArrayList<String> nationList = new ArrayList<>();
    /**
     * Code and name pairs for pickers, filled by setSexList, setDegreeList and setIncomeList, and
     * empty until then.
     */
    public static ArrayList<ConditionBean> mSexList = new ArrayList<>();
    public static ArrayList<ConditionBean> degreeList = new ArrayList<>();
    public static ArrayList<ConditionBean> incomeList = new ArrayList<>();

    /** 选择学校时的省份列表，id 与 school.json、province.json 中的省份 id 对应 */
    public static String schoolArea = "["
            + "{\"id\":\"1\",\"name\":\"北京市\",\"pinyin\":\"beijing\"},"
            + "{\"id\":\"2\",\"name\":\"上海市\",\"pinyin\":\"shanghai\"},"
            + "{\"id\":\"3\",\"name\":\"广东省\",\"pinyin\":\"guangdong\"},"
            + "{\"id\":\"4\",\"name\":\"浙江省\",\"pinyin\":\"zhejiang\"},"
            + "{\"id\":\"5\",\"name\":\"江苏省\",\"pinyin\":\"jiangsu\"}"
            + "]";

    /**
     * Inclusive bounds shared by the profile lists and the mate-requirement lists, so both offer
     * the same range: 53 ages, 71 heights and 86 weights.
     */
    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 70;
    private static final int MIN_HEIGHT = 140;
    private static final int MAX_HEIGHT = 210;
    private static final int MIN_WEIGHT = 35;
    private static final int MAX_WEIGHT = 120;

    /**
     * Array order fixes the codes: index i gets code i + 1, so reordering or inserting a name
     * changes the code of every later entry.
     */
    private static final String[] DEGREES = {"高中及以下", "大专", "本科", "硕士", "博士"};
    private static final String[] INCOMES = {"3000元以下", "3000-5000元", "5000-8000元", "8000-12000元",
            "12000-20000元", "20000-50000元", "50000元以上"};
    private static final String[] MARRIAGES = {"未婚", "离异", "丧偶"};
    private static final String[] PROFESSIONS = {"IT/互联网", "通信/电子", "科研/技术", "金融/银行", "财务/会计",
            "教师", "医生/护士", "公务员", "事业单位", "军人/警察", "销售/市场", "企业管理", "其他"};
    /** 56 个民族，按国家标准代码顺序 */
    private static final String[] NATIONS = {"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族",
            "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族",
            "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族", "达斡尔族",
            "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族",
            "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族",
            "赫哲族", "门巴族", "珞巴族", "基诺族"};

    static {
        // Runs when the class is first loaded, so setSexList can already read names from sexMap.
        setDataMapper();
    }

    /**
     * 填充性别、学历、收入、婚姻、房产、车产、职业的对照（Application 创建时也会调用）
     */
    public static void setDataMapper() {
        // Calling again is harmless: putting an existing key only replaces its value, and a
        // LinkedHashMap keeps the first insertion order, so pickers keep the same order.
        sexMap.put("0", "女");
        sexMap.put("1", "男");

        // The -1 entry goes in first, so the requirement picker lists "不限" ahead of the numbered
        // options.
        degreeMap.put("-1", "不限");
        putNumbered(degreeMap, DEGREES);

        incomeMap.put("-1", "不限");
        putNumbered(incomeMap, INCOMES);

        putNumbered(marriageMap, MARRIAGES);

        houseMap.put("-1", "未购房");
        houseMap.put("2", "已购房");
        carMap.put("-1", "未购车");
        carMap.put("2", "已购车");
        houseRequestMap.put("-1", "不限");
        houseRequestMap.put("2", "有房");
        carRequestMap.put("-1", "不限");
        carRequestMap.put("2", "有车");

        putNumbered(professionMap, PROFESSIONS);
    }

    /** 名称依次对应代码 "1"、"2"… */
    private static void putNumbered(HashMap<String, String> map, String[] names) {
        // E.g. DEGREES[2] "本科" is stored under code "3".
        for (int i = 0; i < names.length; i++) {
            map.put(String.valueOf(i + 1), names[i]);
        }
    }

    /**
     * Does not clear the map, but repeated calls rewrite the same 56 keys with the same names, so
     * nothing is duplicated.
     */
    public static void setNationMap() {
        putNumbered(nationMap, NATIONS);
    }

    /**
     * Position i in this list matches nation code i + 1 in nationMap.
     */
    public static void setNationList() {
        nationList.clear();
        for (String nation : NATIONS) {
            nationList.add(nation);
        }
    }

    public static void setHeightList() {
        heightList.clear();
        for (int height = MIN_HEIGHT; height <= MAX_HEIGHT; height++) {
            heightList.add(height + "cm");
        }
    }

    public static void setAgeList() {
        ageList.clear();
        for (int age = MIN_AGE; age <= MAX_AGE; age++) {
            ageList.add(age + "岁");
        }
    }

    public static void setWeightList() {
        weightList.clear();
        for (int weight = MIN_WEIGHT; weight <= MAX_WEIGHT; weight++) {
            weightList.add(weight + "kg");
        }
    }

    /** 男、女 */
    public static void setSexList() {
        mSexList.clear();
        // Men first, then women; the names are read from sexMap rather than written out again.
        mSexList.add(new ConditionBean("1", sexMap.get("1")));
        mSexList.add(new ConditionBean("0", sexMap.get("0")));
    }

    /** 学历 1~5（不含不限） */
    public static void setDegreeList() {
        degreeList.clear();
        for (int i = 0; i < DEGREES.length; i++) {
            degreeList.add(new ConditionBean(String.valueOf(i + 1), DEGREES[i]));
        }
    }

    /** 月收入 1~7（不含不限） */
    public static void setIncomeList() {
        incomeList.clear();
        for (int i = 0; i < INCOMES.length; i++) {
            incomeList.add(new ConditionBean(String.valueOf(i + 1), INCOMES[i]));
        }
    }

    /**
     * 择偶要求的年龄选项：首项 "不限"，其后为 "18岁"…，每次返回新的列表
     */
    public static ArrayList<String> setAgeListRq() {
        // Index 0 is "不限", so index i for i >= 1 stands for age 17 + i, e.g. index 8 is "25岁"; 54
        // entries in all.
        ArrayList<String> list = new ArrayList<>();
        list.add("不限");
        for (int age = MIN_AGE; age <= MAX_AGE; age++) {
            list.add(age + "岁");
        }
        return list;
    }

    /**
     * 择偶要求的身高选项：首项 "不限"，其后为 "140cm"…，每次返回新的列表
     */
    public static ArrayList<String> setHeightListrq() {
        // Index 0 is "不限", so index i for i >= 1 stands for 139 + i cm, e.g. index 31 is "170cm";
        // 72 entries in all.
        ArrayList<String> list = new ArrayList<>();
        list.add("不限");
        for (int height = MIN_HEIGHT; height <= MAX_HEIGHT; height++) {
            list.add(height + "cm");
        }
        return list;
    }
}
