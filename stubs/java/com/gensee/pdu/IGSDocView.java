// Stand-in for the Gensee lecture SDK (not served): the slide view type the slide-click callbacks carry.
package com.gensee.pdu;

public interface IGSDocView {
}
