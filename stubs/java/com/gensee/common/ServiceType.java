// Stand-in for the Gensee lecture SDK (not served): the service kinds the app names.
package com.gensee.common;

public enum ServiceType {
    WEBCAST
}
