/*
 * Holds one user's profile as shown on a profile page: identity and appearance details,
 * background, lifestyle answers, two tag lists, a block of partner requirements and a nested photo
 * record. Every scalar field is a String, so height, weight, income, age and the requirement
 * bounds arrive and leave as text. Callers must parse them before comparing. Each field has a
 * plain getter and setter with no checks, so any value, including null, passes through unchanged.
 */
package com.cyvonia.elove.entity;

import java.util.List;

/**
 * There is no explicit constructor, so the implicit no-arg one leaves every field null until a
 * setter or a mapper fills it.
 */
public class OtherInfoCenterModel {
    private String avatar;
    private String nickname;
    private String sex;
    private String name;
    /**
     * The capitalised name stays as is under JavaBeans rules. getIDNum and setIDNum expose a
     * property named IDNum, because a name whose first two letters are capitals is not
     * lower-cased.
     */
    private String IDNum;
    private String nation;
    private String shield;
    private String origo;
    private String birthday;
    private String marrige;
    private String phonetype;
    private String realnametype;
    private String school;
    private String bereave;
    private String youthLeague;
    /**
     * enterprise and enterpriseid are set separately, and setting one never updates the other.
     */
    private String enterprise;
    private String enterpriseid;
    private String profession;
    private String degree;
    private String income;
    private String ifcar;
    private String weight;//体重
    private String height;//身高
    private String ifhouse;//住房情况
    private String lovedeclaration;
    private String kind;
    private String video;//视频签名
    private String localplace;//现居地
    private String ifvideo;//是否上传视频
    /**
     * setLabels stores the list object as given, so later changes a caller makes to that list show
     * through getLabels.
     */
    private List<String>labels;//相约模式
    private List<String>hobbys; //兴趣爱好
    private String firendship;//恋爱经验

    //择偶条件
    private String minagerequest;
    private String maxagerequest;
    private String minheightrequest;
    private String maxheightrequest;
    private String degreerequest;
    private String incomerequest;
    private String locationrequest;
    private String houserequest;
    private String carrequest;
    /**
     * The birthday text is returned exactly as set. No date parsing happens here, and age is not
     * derived from it.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getShield() {
        return shield;
    }

    public void setShield(String shield) {
        this.shield = shield;
    }

    public String getMinheightrequest() {
        return minheightrequest;
    }

    public void setMinheightrequest(String minheightrequest) {
        this.minheightrequest = minheightrequest;
    }

    public String getLovedeclaration() {
        return lovedeclaration;
    }

    public void setLovedeclaration(String lovedeclaration) {
        this.lovedeclaration = lovedeclaration;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public String getIfhouse() {
        return ifhouse;
    }

    public void setIfhouse(String ifhouse) {
        this.ifhouse = ifhouse;
    }

    public String getLocationrequest() {
        return locationrequest;
    }

    public void setLocationrequest(String locationrequest) {
        this.locationrequest = locationrequest;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getIDNum() {
        return IDNum;
    }

    public void setIDNum(String IDNum) {
        this.IDNum = IDNum;
    }

    public String getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public String getIfvideo() {
        return ifvideo;
    }

    public void setIfvideo(String ifvideo) {
        this.ifvideo = ifvideo;
    }

    public String getCarrequest() {
        return carrequest;
    }

    public void setCarrequest(String carrequest) {
        this.carrequest = carrequest;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getYouthLeague() {
        return youthLeague;
    }

    public void setYouthLeague(String youthLeague) {
        this.youthLeague = youthLeague;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEnterpriseid() {
        return enterpriseid;
    }

    public void setEnterpriseid(String enterpriseid) {
        this.enterpriseid = enterpriseid;
    }

    public String getMaxagerequest() {
        return maxagerequest;
    }

    public void setMaxagerequest(String maxagerequest) {
        this.maxagerequest = maxagerequest;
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

    public String getOrigo() {
        return origo;
    }

    public void setOrigo(String origo) {
        this.origo = origo;
    }

    public String getIfcar() {
        return ifcar;
    }

    public void setIfcar(String ifcar) {
        this.ifcar = ifcar;
    }

    public String getMaxheightrequest() {
        return maxheightrequest;
    }

    public void setMaxheightrequest(String maxheightrequest) {
        this.maxheightrequest = maxheightrequest;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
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

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHouserequest() {
        return houserequest;
    }

    public void setHouserequest(String houserequest) {
        this.houserequest = houserequest;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getBereave() {
        return bereave;
    }

    public void setBereave(String bereave) {
        this.bereave = bereave;
    }

    /**
     * Because the class is static, a photo record can be created without an OtherInfoCenterModel
     * instance and shares none of its state.
     */
    public static class PicturesBean {
        private String photosId;
        private String picUrl;
        /**
         * picUrlcut is stored independently of picUrl, and nothing here derives one from the
         * other.
         */
        private String picUrlcut;

        public String getPicUrlcut() {
            return picUrlcut;
        }

        public void setPicUrlcut(String picUrlcut) {
            this.picUrlcut = picUrlcut;
        }

        public String getPhotosId() {
            return photosId;
        }

        public void setPhotosId(String photosId) {
            this.photosId = photosId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMinagerequest() {
        return minagerequest;
    }

    public void setMinagerequest(String minagerequest) {
        this.minagerequest = minagerequest;
    }

    public String getRealnametype() {
        return realnametype;
    }

    public void setRealnametype(String realnametype) {
        this.realnametype = realnametype;
    }

    public String getFirendship() {
        return firendship;
    }

    public void setFirendship(String firendship) {
        this.firendship = firendship;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarrige() {
        return marrige;
    }

    public void setMarrige(String marrige) {
        this.marrige = marrige;
    }

    /**
     * Age is a String set on its own and is not computed from birthday, so the two can disagree if
     * a caller sets only one.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }


    /**
     * The field is declared after its accessors. Java resolves fields by name regardless of order,
     * so this placement has no effect on behavior.
     */
    private String age;

    /**
     * The stored list itself is returned, not a copy, so modifying the result changes this model's
     * hobbies. It is null until setHobbys is called.
     */
    public List<String> getHobbys() {
        return hobbys;
    }

    public void setHobbys(List<String> hobbys) {
        this.hobbys = hobbys;
    }

    public List<String> getLabels() {
        return labels;
    }

    /**
     * The reference is stored as passed. Passing null clears the labels, and getLabels then
     * returns null rather than an empty list.
     */
    public void setLabels(List<String> labels) {
        this.labels = labels;
    }
}
