package com.duanqu.qupai.engine.session;

/**
 * Stand-in for Qupai's recorder screen settings (com.duanqu.qupai), written from the app's calls:
 * which parts the recorder screen offers. The stand-in recorder has no screen; they are only kept
 * with the session.
 */
public interface UISettings {

    boolean hasEditor();

    boolean hasImporter();

    boolean hasGuide();

    boolean hasSkinBeautifer();
}
