/*
 * Extends Glide's AppGlideModule without overriding anything, so Glide's defaults apply.
 */
package com.bellelia.yimei;

import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule {
}
