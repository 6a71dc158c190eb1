package app.glide;

import android.content.Context;

import c.b.a.h;
import c.b.a.i;
import c.b.a.m.m;
import c.b.a.m.n;
import c.b.a.m.u.k;
import c.b.a.m.w.c.l;

import java.util.ArrayList;

/**
 * The overrides cast the superclass result back to this builder, which keeps chained calls typed.
 * A superclass method returning a different type would fail the cast.
 */
public class ImageRequestBuilder<TranscodeType> extends h<TranscodeType> implements Cloneable {

    public ImageRequestBuilder(c.b.a.c_2 glide, i requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public h E(Integer resourceId) {
        return (ImageRequestBuilder) super.E(resourceId);
    }

    @Override
    public h F(Object model) {
        I = model;
        L = true;
        return this;
    }

    @Override
    public h G(String model) {
        I = model;
        L = true;
        return this;
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public c.b.a.q.a_2 c(c.b.a.q.a_2 options) {
        return (ImageRequestBuilder) super.z_3(options);
    }

    @Override
    public c.b.a.q.a_2 e_4() {
        return clone();
    }

    @Override
    public c.b.a.q.a_2 f(Class resourceClass) {
        return (ImageRequestBuilder) super.f(resourceClass);
    }

    @Override
    public c.b.a.q.a_2 g(k strategy) {
        return (ImageRequestBuilder) super.g(strategy);
    }

    @Override
    public c.b.a.q.a_2 h(l strategy) {
        return (ImageRequestBuilder) super.h(strategy);
    }

    @Override
    public c.b.a.q.a_2 j() {
        w = true;
        return this;
    }

    @Override
    public c.b.a.q.a_2 k() {
        return (ImageRequestBuilder) super.k();
    }

    @Override
    public c.b.a.q.a_2 l() {
        return (ImageRequestBuilder) super.l();
    }

    @Override
    public c.b.a.q.a_2 m() {
        return (ImageRequestBuilder) super.m();
    }

    @Override
    public c.b.a.q.a_2 o(int width, int height) {
        return (ImageRequestBuilder) super.o(width, height);
    }

    @Override
    public c.b.a.q.a_2 p(int value) {
        return (ImageRequestBuilder) super.p(value);
    }

    @Override
    public c.b.a.q.a_2 q(c.b.a.f_2 priority) {
        return (ImageRequestBuilder) super.q(priority);
    }

    @Override
    public c.b.a.q.a_2 s(n option, Object value) {
        return (ImageRequestBuilder) super.s(option, value);
    }

    @Override
    public c.b.a.q.a_2 t(m key) {
        return (ImageRequestBuilder) super.t(key);
    }

    @Override
    public c.b.a.q.a_2 u(boolean flag) {
        return (ImageRequestBuilder) super.u(flag);
    }

    @Override
    public c.b.a.q.a_2 x(boolean flag) {
        return (ImageRequestBuilder) super.x(flag);
    }

    @Override
    public h y(c.b.a.q.d_2 listener) {
        if (listener != null) {
            if (J == null) {
                J = new ArrayList<>();
            }
            J.add(listener);
        }
        return this;
    }

    @Override
    public h z_3(c.b.a.q.a_2 options) {
        return (ImageRequestBuilder) super.z_3(options);
    }
}
