// Stand-in for the Gensee lecture SDK (not served): the answer to a player task (sign-in, raise hand, mic ...).
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean ret, int id, String desc);
}
