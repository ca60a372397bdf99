// Stand-in for the Gensee lecture SDK (not served): a type the player's callbacks carry; no real session sends one here.
package com.gensee.entity;

public class PingEntity {
}
