// Stand-in for the Baidu map SDK, which no registry serves: a point of interest of the base map (this plain map has none).
package com.baidu.mapapi.map;

/**
 * Empty here; the SDK's MapPoi gives the point's name, position and uid.
 */
public class MapPoi {
}
