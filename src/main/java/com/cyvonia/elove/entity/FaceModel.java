/*
 * Mutable holder for a face analysis result, with an int expression code, a score kept as text and
 * a sex string.
 */
package com.cyvonia.elove.entity;

public class FaceModel {//面相识别结果实体类
    private int expression;
    /**
     * The score is a String, so numeric comparisons need parsing first.
     */
    private String facescore;//人脸分数
    private String sex;
    private int age;
    public int getExpression() {
        return expression;
    }
    public void setExpression(int expression) {
        this.expression = expression;
    }
    public String getSex() {
        return sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public String getFacescore() {
        return facescore;
    }
    public void setFacescore(String facescore) {
        this.facescore = facescore;
    }

}
