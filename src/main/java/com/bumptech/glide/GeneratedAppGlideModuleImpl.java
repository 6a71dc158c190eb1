// The glue Glide's annotation processor would generate for the app's AppGlideModule: Glide loads this
// class by name, applies the app module through it and builds every RequestManager as an
// ImageRequestManager (so Glide.with(...) hands out ImageRequestBuilder / ImageRequestOptions).
package com.bumptech.glide;

import android.content.Context;

import app.glide.ImageRequestManager;

import com.brilerix.academy.services.ImageLoader.BrilerixGlideModule;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created once per instance of this class. Every hook below delegates to it, so the app
     * module's configuration applies unchanged.
     */
    private final BrilerixGlideModule appGlideModule;

    /**
     * The Context argument is accepted but not used.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new BrilerixGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether manifest modules are discovered is decided by the app module, not here.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no library modules.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Matches the factory's parameters, so each request manager Glide creates is a new
        // ImageRequestManager.
        return ImageRequestManager::new;
    }
}
