/*
 * Stand-in for the Baidu Frontia SDK: FrontiaApplication, the application base class the SDK asks
 * apps to extend. Here it is a plain android.app.Application.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
