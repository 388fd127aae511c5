package com.melnolor.firestream;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Declares no members, so all behaviour comes from AppGlideModule.
 */
@com.bumptech.glide.annotation.GlideModule
public final class GlideModule extends AppGlideModule {
}
