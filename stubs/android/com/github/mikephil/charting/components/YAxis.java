/* Stand-in for MPAndroidChart (not served by any registry here): only the members the app calls, drawing the data it is given with plain Canvas calls. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
