package com.brilerix.academy.services.ImageLoader;

import android.content.Context;

import app.glide.HttpUrlLoaderFactory;

import c.b.a.c_2;
import c.b.a.g;
import c.b.a.m.v.p;
import c.b.a.m.v.r;
import c.b.a.o.a_2;

import java.io.InputStream;

/** Glide module that registers a custom String to InputStream loader */

public class BrilerixGlideModule extends a_2 {
    @Override
    public void b(Context context, c_2 glide, g registry) {
        HttpUrlLoaderFactory factory = new HttpUrlLoaderFactory();
        p modelLoaderFactories = registry.a;
        // Both locks are held across the insert and the clear, so no other thread can see the new
        // factory before the clear has also run.
        synchronized (modelLoaderFactories)
        {
            r modelLoaderRegistry = modelLoaderFactories.a;
            synchronized (modelLoaderRegistry)
            {
                r.b_2<?, ?> factoryToAdd = new r.b_2<>(String.class, InputStream.class, factory);
                // Index 0 puts this String to InputStream factory ahead of every entry already in
                // the list.
                modelLoaderRegistry.a.add(0, factoryToAdd);
            }
            modelLoaderFactories.b.a.clear();
        }
    }
}
