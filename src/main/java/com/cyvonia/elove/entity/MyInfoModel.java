/*
 * Holds the current user's own profile as a flat set of fields, each with a getter and setter and
 * no logic. Every scalar field is a String, so numbers such as age, height, weight, completeness
 * or visitor counts arrive as text and must be parsed before any arithmetic or comparison. The two
 * lists start empty, and every other field is null until set. The request fields describe the
 * partner the user wants and use the same code kinds as the user's own fields.
 */
package com.cyvonia.elove.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资料（myprofilenew 返回的 information）。代码类字段（sex、degree、income、profession、nation、marrige、
 * ifhouse、ifcar 及各项要求）显示时经 CommonDataUtil 转换。
 */
public class MyInfoModel {
    private String nickname;//昵称
    private String name;//真实姓名
    private String avatar;//头像地址
    private String sex;//性别
    /**
     * Age is held as text beside birthday. Nothing in this class derives one from the other, so
     * setting birthday leaves age as it was.
     */
    private String age;
    private String birthday;//生日
    private String localplace;//现居地
    /**
     * Height and weight are free text. No unit or range is checked here, so any string is
     * accepted.
     */
    private String height;//身高
    private String weight;//体重
    private String degree;//学历
    private String school;//学校
    private String profession;//职业
    private String enterprise;//单位
    private String origo;//籍贯
    private String nation;//民族
    private String income;//月收入
    private String marrige;//婚姻状况
    private String ifhouse;//房产
    private String ifcar;//车产
    private String declaration;//自我介绍
    /**
     * Min and max are separate strings, and nothing checks that min does not exceed max. Compared
     * as text they would sort wrongly: "9" sorts after "30", so parse them first.
     */
    private String minagerequest;//要求年龄范围
    private String maxagerequest;
    /**
     * Works like the age range: two unchecked strings that need parsing before they can be
     * compared.
     */
    private String minheightrequest;//要求身高范围
    private String maxheightrequest;
    private String degreerequest;//要求学历
    private String incomerequest;//要求收入
    /**
     * Being text, the no-limit case is the string "-1", so a check must compare strings rather
     * than the number -1.
     */
    private String locationrequest;//要求现居地，-1 为不限
    private String houserequest;//要求房产
    private String carrequest;//要求车产
    /**
     * The three verification flags are strings. A check against "1" treats null, or any other
     * value, as not verified.
     */
    private String realnametype;//实名认证：1 已认证
    private String youthLeague;//青年认证：1 已认证
    private String kind;//企业认证：1 已认证
    private String audittype;
    private String IDNum;//用户编号
    /**
     * This is a number in text form, such as "80". Drawing a progress bar from it needs parsing,
     * and nothing here keeps it within 0 to 100.
     */
    private String completeness;//资料完成度（百分数）
    /**
     * The two visitor counts are independent text values. Nothing ensures that today's count stays
     * at or below the total.
     */
    private String visitortodaynum;//今日访客
    private String visitornum;//访客总数
    /**
     * Starts as an empty list, so a freshly created object can be looped over without a null
     * check. The setter can still replace it with null.
     */
    private List<String> hobbys = new ArrayList<>();//爱好
    private List<String> labels = new ArrayList<>();//标签

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getLocalplace() {
        return localplace;
    }

    public void setLocalplace(String localplace) {
        this.localplace = localplace;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public String getOrigo() {
        return origo;
    }

    public void setOrigo(String origo) {
        this.origo = origo;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getMarrige() {
        return marrige;
    }

    public void setMarrige(String marrige) {
        this.marrige = marrige;
    }

    public String getIfhouse() {
        return ifhouse;
    }

    public void setIfhouse(String ifhouse) {
        this.ifhouse = ifhouse;
    }

    public String getIfcar() {
        return ifcar;
    }

    public void setIfcar(String ifcar) {
        this.ifcar = ifcar;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getMinagerequest() {
        return minagerequest;
    }

    public void setMinagerequest(String minagerequest) {
        this.minagerequest = minagerequest;
    }

    public String getMaxagerequest() {
        return maxagerequest;
    }

    public void setMaxagerequest(String maxagerequest) {
        this.maxagerequest = maxagerequest;
    }

    public String getMinheightrequest() {
        return minheightrequest;
    }

    public void setMinheightrequest(String minheightrequest) {
        this.minheightrequest = minheightrequest;
    }

    public String getMaxheightrequest() {
        return maxheightrequest;
    }

    public void setMaxheightrequest(String maxheightrequest) {
        this.maxheightrequest = maxheightrequest;
    }

    public String getDegreerequest() {
        return degreerequest;
    }

    public void setDegreerequest(String degreerequest) {
        this.degreerequest = degreerequest;
    }

    public String getIncomerequest() {
        return incomerequest;
    }

    public void setIncomerequest(String incomerequest) {
        this.incomerequest = incomerequest;
    }

    public String getLocationrequest() {
        return locationrequest;
    }

    public void setLocationrequest(String locationrequest) {
        this.locationrequest = locationrequest;
    }

    public String getHouserequest() {
        return houserequest;
    }

    public void setHouserequest(String houserequest) {
        this.houserequest = houserequest;
    }

    public String getCarrequest() {
        return carrequest;
    }

    public void setCarrequest(String carrequest) {
        this.carrequest = carrequest;
    }

    public String getRealnametype() {
        return realnametype;
    }

    public void setRealnametype(String realnametype) {
        this.realnametype = realnametype;
    }

    public String getYouthLeague() {
        return youthLeague;
    }

    public void setYouthLeague(String youthLeague) {
        this.youthLeague = youthLeague;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getAudittype() {
        return audittype;
    }

    public void setAudittype(String audittype) {
        this.audittype = audittype;
    }

    public String getIDNum() {
        return IDNum;
    }

    public void setIDNum(String IDNum) {
        this.IDNum = IDNum;
    }

    public String getCompleteness() {
        return completeness;
    }

    public void setCompleteness(String completeness) {
        this.completeness = completeness;
    }

    public String getVisitortodaynum() {
        return visitortodaynum;
    }

    public void setVisitortodaynum(String visitortodaynum) {
        this.visitortodaynum = visitortodaynum;
    }

    public String getVisitornum() {
        return visitornum;
    }

    public void setVisitornum(String visitornum) {
        this.visitornum = visitornum;
    }

    /**
     * Returns the held list itself, not a copy, so adding to the result changes this object's
     * hobbies.
     */
    public List<String> getHobbys() {
        return hobbys;
    }

    /**
     * Keeps the given reference as is. Passing null removes the empty default set at the field.
     */
    public void setHobbys(List<String> hobbys) {
        this.hobbys = hobbys;
    }

    /**
     * Works like getHobbys: the caller gets the live list, and changes to it show up here.
     */
    public List<String> getLabels() {
        return labels;
    }

    /**
     * Works like setHobbys: it stores the reference without copying and accepts null.
     */
    public void setLabels(List<String> labels) {
        this.labels = labels;
    }
}
