// Stand-in for the Gensee lecture SDK (not served): a room member type the player's callbacks carry; no real session sends one here.
package com.gensee.routine;

public class UserInfo {
}
