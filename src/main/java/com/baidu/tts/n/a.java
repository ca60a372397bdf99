/*
 * Returns a shallow Object.clone copy, or null after printing the trace when cloning fails.
 */
package com.baidu.tts.n;

public abstract class a<T> implements b<T> {
    public T y() {
        T object = null;
        try {
            object = (T) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return object;
    }
}
