// Stand-in for NiftyNotification, which no registry serves: Effects, the way a notification comes in, under the
// name the code uses.
package com.a.a.a.a;

/**
 * Only scale is declared; the library's Effects has several more ways in.
 */
public enum c_2 {
    /** grows from its centre */
    scale
}
