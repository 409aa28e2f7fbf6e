/*
 * Represents one test question with its code, id, text and a list of answer options, each pairing
 * answer text with an answer code. Both types implement Serializable, so a question and its
 * options can be written with standard Java serialization.
 */
package com.cyvonia.elove.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Changing
 * fields then stops data written before the change from being read back.
 */
public class QuestionModel implements Serializable {
    private String testcode;
    private String testid;
    private String tests;
    private List<TestkeylistBean> testkeylist;

    public String getTestcode() {
        return testcode;
    }

    public void setTestcode(String testcode) {
        this.testcode = testcode;
    }

    public String getTestid() {
        return testid;
    }

    public void setTestid(String testid) {
        this.testid = testid;
    }

    public String getTests() {
        return tests;
    }

    public void setTests(String tests) {
        this.tests = tests;
    }

    public List<TestkeylistBean> getTestkeylist() {
        return testkeylist;
    }

    public void setTestkeylist(List<TestkeylistBean> testkeylist) {
        this.testkeylist = testkeylist;
    }

    /**
     * This class must stay Serializable. Serializing a QuestionModel also serializes each
     * testkeylist element, and a non-serializable element would fail with
     * NotSerializableException.
     */
    public static class TestkeylistBean implements Serializable {
        private String answer;
        private String answercode;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAnswercode() {
            return answercode;
        }

        public void setAnswercode(String answercode) {
            this.answercode = answercode;
        }
    }
}
