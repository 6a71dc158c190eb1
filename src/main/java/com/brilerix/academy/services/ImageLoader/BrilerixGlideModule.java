/*
 * Registers HttpUrlLoaderFactory with Glide as the first loader it tries for String models that
 * are turned into an InputStream.
 */
package com.brilerix.academy.services.ImageLoader;

import android.content.Context;

import app.glide.HttpUrlLoaderFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

/** Glide module that registers a custom String to InputStream loader */

public class BrilerixGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        HttpUrlLoaderFactory factory = new HttpUrlLoaderFactory();
        // prepend places this factory ahead of Glide's built-in loaders for the same String and
        // InputStream pair, so it handles those loads first.
        registry.prepend(String.class, InputStream.class, factory);
    }
}
