package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate IM SDK's message body base class (text, image or location body).
 */
public abstract class EMMessageBody {
}
