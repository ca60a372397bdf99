// Stand-in for an obfuscated Baidu TTS SDK interface (not served): the supertype the given com.baidu.tts.n.a implements; nothing calls a member of it.
package com.baidu.tts.n;

public interface b<T> {
}
