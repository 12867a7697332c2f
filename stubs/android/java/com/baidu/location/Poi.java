// Stand-in for the Baidu location SDK's Poi (a point of interest near a fix); the app only declares a field of it.
package com.baidu.location;

public class Poi {
}
